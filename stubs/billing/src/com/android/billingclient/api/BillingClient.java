// Stand-in for Google Play Billing (com.android.billingclient:billing and billing-ktx 7.1.1), whose client
// never connects without a Play Store: this client connects at once, answers product and SKU queries from
// billing-catalog.json (stubs/billing/resources, on the class path), and ends every purchase unpaid:
// launching one shows nothing and tells the PurchasesUpdatedListener that the user cancelled, with no
// purchase; purchase and history queries answer none. Answers arrive on the main thread, as Play's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK, "");
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(OK);
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener answer) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            Catalog.Entry entry = Catalog.find(p.productId, p.productType);
            if (entry != null) found.add(new ProductDetails(entry));
        }
        post(() -> answer.onProductDetailsResponse(OK, found));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener answer) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            Catalog.Entry entry = Catalog.find(sku, params.type);
            if (entry != null) found.add(new SkuDetails(entry));
        }
        post(() -> answer.onSkuDetailsResponse(OK, found));
    }

    /** No purchase is ever made here, so none is owned. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener answer) {
        post(() -> answer.onQueryPurchasesResponse(OK, new ArrayList<>()));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener answer) {
        post(() -> answer.onQueryPurchasesResponse(OK, new ArrayList<>()));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener answer) {
        post(() -> answer.onPurchaseHistoryResponse(OK, new ArrayList<>()));
    }

    /** The flow starts (OK), and the user cancels it: the listener hears USER_CANCELED with no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (listener != null) post(() -> listener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "The purchase was cancelled"), null));
        return OK;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener answer) {
        post(() -> answer.onAcknowledgePurchaseResponse(notOwned(params.purchaseToken)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener answer) {
        post(() -> answer.onConsumeResponse(notOwned(params.purchaseToken), params.purchaseToken));
    }

    private static BillingResult notOwned(String purchaseToken) {
        return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase has the token " + purchaseToken);
    }
}
