/* Stand-in for SkuDetails of com.android.billingclient:billing (Google Play billing, a service that
 * can't be had here): one product of BillingClient's catalog. */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku, type, title, price;

    SkuDetails(String sku, String type, String title, String price) {
        this.sku = sku;
        this.type = type;
        this.title = title;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
