/* Stand-in for BillingClientStateListener of com.android.billingclient:billing (Google Play
 * billing, a service that can't be had here): told when BillingClient has connected. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
