// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1.1; see BillingClient):
// the answer to a purchases query.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
}
