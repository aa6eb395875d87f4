// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1.1; see BillingClient): the
// product type of a purchases query. No purchase is ever owned here, so the type is not kept.
package com.android.billingclient.api;

public class QueryPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
