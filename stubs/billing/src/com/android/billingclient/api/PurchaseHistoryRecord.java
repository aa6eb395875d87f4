// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1.1; see BillingClient): a
// purchase in the history. The stand-in's history is always empty.
package com.android.billingclient.api;

import java.util.ArrayList;

public interface PurchaseHistoryRecord {
    String getPurchaseToken();

    ArrayList<String> getSkus();
}
