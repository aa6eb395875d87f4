/*
 * Opens a new Play Billing connection on every query and, once setup succeeds, lists the purchases
 * of one product type that are bought but not yet acknowledged. Each match is added to the
 * caller's list and reported to the listener as a token/product pair. The client of the latest
 * query is kept, so handlePendingPurchase acknowledges through that connection and does nothing
 * before any query has run.
 */
package app.base.core.utils

import android.content.Context
import app.analytics.SelectionListener
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Looks up Play purchases left unacknowledged (through Play Billing) and hands each one's token
 * and product to the listener, which has the backend verify it.
 */
object PurchaseHelper {
    /**
     * Replaced by each queryPurchases call; while it is null, handlePendingPurchase has nothing to
     * call.
     */
    private var client: BillingClient? = null

    fun queryPurchases(
        context: Context, purchases: MutableList<Purchase>, productIds: List<String>, recurring: Boolean,
        consumable: Boolean, nonRecurring: Boolean, listener: SelectionListener
    ) {
        // The purchases-updated listener ignores every update, because this client only queries
        // and acknowledges.
        val billingClient = BillingClient.newBuilder(context).setListener { _, _ -> }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
        client = billingClient
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // When setup fails, the method returns silently: no purchases are added and the
                // listener is never called.
                if (result.responseCode != BillingClient.BillingResponseCode.OK) return
                // SUBS is chosen when recurring is set, or when neither consumable nor
                // nonRecurring is. For example, recurring=false with consumable=true gives INAPP,
                // and all three false gives SUBS. Only one type is queried per call.
                val type = if (recurring || !consumable && !nonRecurring) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP
                // Keeps only purchases that are PURCHASED (pending ones are skipped) and not yet
                // acknowledged. An empty productIds accepts any product; otherwise at least one of
                // the purchase's products must be in it.
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { _, list ->
                    list.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged &&
                            (productIds.isEmpty() || it.products.any(productIds::contains)) }.forEach {
                        purchases.add(it)
                        // Only the first product of a multi-product purchase is reported, paired
                        // with its token, and onReset follows every pair.
                        listener.onPairSelected(it.purchaseToken to it.products.first())
                        listener.onReset()
                    }
                }
            }

            override fun onBillingServiceDisconnected() = Unit
        })
    }

    /** Acknowledges a purchase the backend has taken. */
    fun handlePendingPurchase(purchaseToken: String) {
        // The result callback is empty, so a failed acknowledgment goes unreported.
        client?.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()) { }
    }
}
