/* Stand-in for PurchaseHistoryRecord of com.android.billingclient:billing (Google Play billing, a
 * service that can't be had here): one past purchase. The stand-in holds none. */
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
}
