// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1.1; see BillingClient): a
// catalog product as the SKU queries describe it.
package com.android.billingclient.api;

public class SkuDetails {
    private final Catalog.Entry entry;

    SkuDetails(Catalog.Entry entry) {
        this.entry = entry;
    }

    public String getSku() {
        return entry.id;
    }

    public String getType() {
        return entry.type;
    }

    public long getPriceAmountMicros() {
        return entry.priceAmountMicros();
    }

    public String getPriceCurrencyCode() {
        return entry.currency;
    }

    @Override
    public String toString() {
        return "SkuDetails" + entry;
    }
}
