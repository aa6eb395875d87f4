// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1.1; see BillingClient):
// the answer to an acknowledgement.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
