// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1.1; see BillingClient):
// the connection's state.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
