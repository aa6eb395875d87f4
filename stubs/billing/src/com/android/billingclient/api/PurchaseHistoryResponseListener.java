// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1.1; see BillingClient):
// the answer to a purchase history query.
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> records);
}
