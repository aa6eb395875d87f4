// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1.1; see BillingClient): a
// purchase. The stand-in never makes one: no flow completes and every purchases query answers none.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public interface Purchase {
    final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    String getPurchaseToken();

    List<String> getProducts();

    ArrayList<String> getSkus();

    int getPurchaseState();

    boolean isAcknowledged();
}
