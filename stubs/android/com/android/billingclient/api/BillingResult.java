/* Stand-in for BillingResult of com.android.billingclient:billing (Google Play billing, a service
 * that can't be had here): the response code of one BillingClient answer. */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
