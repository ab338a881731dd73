/* Stand-in for PayTabActivity of the PayTabs payment SDK (a payment service that can't be had
 * here): shows the amount and currency from its extras and answers unpaid (RESULT_CANCELED) when
 * "Close" or back is tapped. */
package com.paytabs.paytabs_sdk.payment.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayTabActivity extends Activity {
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
        setResult(RESULT_CANCELED);
        finish();
    }
}
