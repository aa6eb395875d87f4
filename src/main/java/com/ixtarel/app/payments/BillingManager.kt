/*
 * Starts connecting a Play Billing client as soon as it is built, and tells the listener it is
 * ready only when setup answers OK. Purchases from a launched flow and owned purchases found by
 * queryPurchases both pass through onPurchasesUpdated. That method forwards only OK results with a
 * list. A caller then hands each token to handlePurchase, which acknowledges or consumes it and
 * reports completion to the listener.
 */
package com.ixtarel.app.payments

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails

/** Play Billing for the older screens: connects, launches purchase flows and settles the purchases made. */
class BillingManager(private val activity: Activity, private val listener: Listener) : PurchasesUpdatedListener {

    interface Listener {
        fun onPurchasesUpdated(purchases: List<Purchase>)
        fun onBillingClientReady()
        fun onPurchaseCompleted(token: String, productId: String, costInr: Int)
    }

    /**
     * Pending one-time purchases are enabled, so a purchase can arrive before it is paid; only
     * queryPurchases keeps just the PURCHASED ones.
     */
    private val client = BillingClient.newBuilder(activity).setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()

    init {
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) listener.onBillingClientReady()
            }

            // A dropped connection is ignored and nothing here reconnects; getConnectionState then
            // reports -1.
            override fun onBillingServiceDisconnected() = Unit
        })
    }

    /**
     * Cancelled or failed flows, and an OK result without a list, never reach the listener.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) listener.onPurchasesUpdated(purchases)
    }

    /** 0 once connected to Play. */
    fun getConnectionState() = if (client.isReady) 0 else -1

    fun getBillingClient(): BillingClient? = client

    fun launchPurchaseFlow(skuDetails: SkuDetails, type: String) {
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
    }

    /** Purchased packs not yet settled come back through onPurchasesUpdated. */
    @Suppress("DEPRECATION")
    fun queryPurchases() = client.queryPurchasesAsync(BillingClient.SkuType.INAPP) { result, purchases ->
        onPurchasesUpdated(result, purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.toMutableList())
    }

    /** Acknowledges a subscription or consumes a pack, then hands it on for the server's check. */
    fun handlePurchase(token: String, productId: String, isSubscription: Boolean) {
        // Both branches share this, so a subscription and a pack report completion the same way,
        // and only when Play answers OK.
        val done = { result: BillingResult ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) listener.onPurchaseCompleted(token, productId, 0)
        }
        // A subscription is acknowledged and stays owned, while a pack is consumed so the same
        // product can be bought again.
        if (isSubscription) client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()) { done(it) }
        else client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build()) { result, _ -> done(result) }
    }
}
