/* Stand-in for PayTabActivity of the PayTabs payment SDK (a payment service that can't be had
 * here): shows the amount and currency from its extras and answers unpaid (RESULT_CANCELED) when
 * "Close" or back is tapped. Only a test's own answerPaidForTest(true) makes it answer paid. */
package com.paytabs.paytabs_sdk.payment.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayTabActivity extends Activity {
    private static boolean answerPaid;

    /** For tests only: nothing in the app or stubs calls this. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView amount = new TextView(this);
        amount.setText("Amount: " + getIntent().getDoubleExtra("pt_amount", 0)
                + " " + getIntent().getStringExtra("pt_currency_code"));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> onBackPressed());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(amount);
        root.addView(close);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        if (answerPaid) {
            setResult(RESULT_OK, new Intent().putExtra("pt_response_code", "100")
                    .putExtra("pt_transaction_id", String.valueOf(System.currentTimeMillis())));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
