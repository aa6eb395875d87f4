// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1.1; see BillingClient): which
// pending purchases are allowed. No purchase is ever pending here.
package com.android.billingclient.api;

public class PendingPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
