/* Stand-in for Purchase of com.android.billingclient:billing (Google Play billing, a service that
 * can't be had here): one bought product, and PurchasesResult, the answer of queryPurchases. */
package com.android.billingclient.api;

public class Purchase {
    public static class PurchasesResult {
        private final BillingResult result;

        PurchasesResult(BillingResult result) {
            this.result = result;
        }

        public int getResponseCode() {
            return result.getResponseCode();
        }
    }
}
