/* Stand-in for PurchaseHistoryResponseListener of com.android.billingclient:billing (Google Play
 * billing, a service that can't be had here): told the purchase history. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> records);
}
