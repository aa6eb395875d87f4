// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1.1; see BillingClient): a
// catalog product as the product queries describe it: a subscription has one offer with one pricing phase
// at the catalog's price, a one-time product its one-time offer.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private final Catalog.Entry entry;

    ProductDetails(Catalog.Entry entry) {
        this.entry = entry;
    }

    public String getProductId() {
        return entry.id;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return entry.type.equals(BillingClient.ProductType.SUBS)
                ? Collections.singletonList(new SubscriptionOfferDetails(entry)) : null;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return entry.type.equals(BillingClient.ProductType.INAPP) ? new OneTimePurchaseOfferDetails(entry) : null;
    }

    @Override
    public String toString() {
        return "ProductDetails" + entry;
    }

    public static final class SubscriptionOfferDetails {
        private final Catalog.Entry entry;

        SubscriptionOfferDetails(Catalog.Entry entry) {
            this.entry = entry;
        }

        /**
         * The token is made from the product id here, while Play hands back an opaque token it
         * issues for each offer.
         */
        public String getOfferToken() {
            return entry.id + ":base";
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases(Collections.singletonList(new PricingPhase(entry.formattedPrice())));
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> phases;

        PricingPhases(List<PricingPhase> phases) {
            this.phases = phases;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return phases;
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;

        PricingPhase(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    public static final class OneTimePurchaseOfferDetails {
        private final Catalog.Entry entry;

        OneTimePurchaseOfferDetails(Catalog.Entry entry) {
            this.entry = entry;
        }

        public long getPriceAmountMicros() {
            return entry.priceAmountMicros();
        }

        public String getPriceCurrencyCode() {
            return entry.currency;
        }
    }
}
