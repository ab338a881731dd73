/*
 * Robolectric tests of the subscription screens. The dashboard icon starts SubscriptionActivity,
 * which fills a two-column grid from BillingClient's product details; a tapped product's purchase
 * is answered USER_CANCELED, shown as a toast. BillingActivity's order label follows the chosen
 * country, and its button starts PayTabActivity for request code 1000, which gives RESULT_CANCELED
 * on back. Started activities are built by hand from the captured intents.
 */
package com.calvabex.imanageschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvabex.imanageschool.Activitys.BillingActivity;
import com.calvabex.imanageschool.Activitys.SubscriptionActivity;
import com.calvabex.imanageschool.Fragments.SubscriptionFragment;
import com.calvabex.imanageschool.Model.SubscriptionModel;
import com.paytabs.paytabs_sdk.payment.ui.activities.PayTabActivity;
import com.ybs.countrypicker.CountryPicker;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SubscriptionTest extends AppTest {

    @Test
    public void dashboardIconListsProductsInTwoColumnsAndPurchaseAnswersUnpaid() {
        tap(R.id.subscription_ic);
        Intent started = nextStarted();
        assertEquals(SubscriptionActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasExtra("user_info"));
        // Robolectric only records the started intent, so the activity is built from it here.
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil("the products", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        List<View> cells = rows(list);
        // Each cell shows the product's title and price.
        assertEquals("Test product\nSAR 5.00\n", text(cells.get(0)));

        tap(cells.get(0));
        waitUntil("the purchase answer", () -> "USER_CANCELED".equals(ShadowToast.getTextOfLatestToast()));

        tap(screen.findViewById(R.id.back_ic));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void billingLabelsOrderPicksCountryAndPaymentAnswersUnpaid() {
        SubscriptionModel plan = new SubscriptionModel();
        plan.setId("1");
        plan.setProgram("Monthly");
        plan.setDuration("1");
        plan.setPrice("120");
        Intent in = new Intent(activity, BillingActivity.class).putExtra("subModel", plan).putExtra("userInfo", student);
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, in).setup().get();
        Button button = billing.findViewById(R.id.button);
        // The label reads "Place order", the country code, then the price. The code is UA before
        // any country is picked.
        assertEquals("Place order UA 120", button.getText().toString());

        tap(billing.findViewById(R.id.country));
        CountryPicker picker = (CountryPicker) billing.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        ListView countries = ((AlertDialog) picker.getDialog()).getListView();
        int row = 0;
        while (!countries.getAdapter().getItem(row).toString().startsWith("Saudi Arabia")) row++;
        // A null view is passed, and the row index is used as both position and id.
        countries.performItemClick(null, row, row);
        idle();
        assertEquals("Saudi Arabia", ((TextView) billing.findViewById(R.id.country)).getText().toString());
        // Picking Saudi Arabia turns the code in the label into SA.
        assertEquals("Place order SA 120", button.getText().toString());

        tap(button);
        ShadowActivity.IntentForResult payment = shadowOf(billing).getNextStartedActivityForResult();
        assertEquals(1000, payment.requestCode);
        assertEquals(PayTabActivity.class.getName(), payment.intent.getComponent().getClassName());
        PayTabActivity pay = Robolectric.buildActivity(PayTabActivity.class, payment.intent).setup().get();
        pay.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());

        tap(billing.findViewById(R.id.back_ic));
        assertTrue(billing.isFinishing());
    }

    @Test
    public void subscriptionFragmentShowsItsLayout() {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, new SubscriptionFragment()).commitNow();
        // commitNow adds the fragment at once, so shown() gives it without idling.
        assertEquals("Subscription\n", text(shown().getView()));
    }
}
