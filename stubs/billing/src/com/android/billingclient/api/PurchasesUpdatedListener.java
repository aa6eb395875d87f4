// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1.1; see BillingClient):
// hears the end of a purchase flow (here always USER_CANCELED, no purchases).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
