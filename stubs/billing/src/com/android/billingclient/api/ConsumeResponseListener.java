// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1.1; see BillingClient):
// the answer to a consumption.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
