/*
 * Drives one Play Billing client for the subscription and one-time product screens.
 * launchPurchaseFlow stores the caller's listener, product ids and purchases in BillingManager,
 * replaces any earlier client and connects; once setup finishes it queries the products' details
 * and, only after a successful setup, the existing purchases. launchBillingFlow opens the purchase
 * sheet for a loaded product, and the two token methods acknowledge or consume a bought purchase.
 * Until launchPurchaseFlow has created a client, launchBillingFlow returns SERVICE_DISCONNECTED
 * and the token methods do nothing.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/** What the billing listeners report to: the screen's listener, its product ids and purchases. */
object BillingManager {
    /**
     * These three fields are replaced on every launchPurchaseFlow call, so only the latest
     * caller's listener, ids and purchases are kept.
     */
    @JvmField var billingClientInterface: SelectionListener? = null
    @JvmField var productIds: List<String> = emptyList()
    @JvmField var purchases: List<Purchase>? = null
}

/**
 * Play Billing for the subscription screens: connects, loads the products' details, launches a
 * purchase, and acknowledges (recurring) or consumes (one-time) a bought purchase. Results reach
 * the listener through BillingManager.
 */
object BillingHelper {
    /**
     * Null until the first launchPurchaseFlow; each later call ends this client's connection and
     * replaces it.
     */
    private var client: BillingClient? = null
    /**
     * Used for both queries; it stays INAPP until launchPurchaseFlow sets it.
     */
    private var productType = BillingClient.ProductType.INAPP

    fun launchPurchaseFlow(
        context: Context, purchases: MutableList<Purchase>, productIds: List<String>, recurring: Boolean,
        consumable: Boolean, upgrade: Boolean, listener: SelectionListener
    ) {
        BillingManager.billingClientInterface = listener
        BillingManager.productIds = productIds
        BillingManager.purchases = purchases
        // recurring=true selects SUBS for both the details query and the purchases query.
        productType = if (recurring) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP
        val billingClient = BillingClient.newBuilder(context).setListener(PurchaseListener.INSTANCE)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
        // The previous connection is ended before the client is replaced, so only one client stays
        // connected.
        client?.endConnection()
        client = billingClient
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // Not ready (no Play Store): the query answers with the error, which is logged.
                if (productIds.isEmpty()) return
                billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(productIds.map {
                    QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
                }).build(), ProductDetailsListener.INSTANCE)
                // Existing purchases are queried only after a successful setup, while the details
                // query is sent either way.
                if (result.responseCode == BillingClient.BillingResponseCode.OK)
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(), PurchaseUpdateListener.INSTANCE)
            }

            // A dropped connection is not retried; the next launchPurchaseFlow connects again.
            override fun onBillingServiceDisconnected() = Unit
        })
    }

    /** Opens Play's purchase sheet; the billing result's code (OK or the error) is returned. */
    fun launchBillingFlow(activity: Activity, details: ProductDetails): Int {
        val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        // Only subscription products carry offer details; the first offer's token is used, and a
        // one-time product gets no token.
        details.subscriptionOfferDetails?.firstOrNull()?.let { product.setOfferToken(it.offerToken) }
        // The product params are built before this check, but without a client they go unused.
        val billingClient = client ?: return BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
        return billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(product.build())).build()).responseCode
    }

    /**
     * Acknowledges a recurring purchase by its token; nothing happens when no client exists yet.
     */
    fun launchRecurringPurchase(purchaseToken: String) {
        client?.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(), AcknowledgeListener.INSTANCE)
    }

    /**
     * Consumes a one-time purchase by its token, so the product can be bought again; nothing
     * happens without a client.
     */
    fun launchOneTimePurchase(purchaseToken: String) {
        client?.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), BillingErrorListener.INSTANCE)
    }
}
