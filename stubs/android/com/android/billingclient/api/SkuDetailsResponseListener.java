/* Stand-in for SkuDetailsResponseListener of com.android.billingclient:billing (Google Play
 * billing, a service that can't be had here): told the details of the asked-for products. */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details);
}
