/* Stand-in for PurchasesUpdatedListener of com.android.billingclient:billing (Google Play billing,
 * a service that can't be had here): told the outcome of a purchase flow. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
