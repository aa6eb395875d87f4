/*
 * Relays purchase selection events into the home fragment. A selected pair is held in
 * pendingNotifications, and onReset logs a purchases event and copies that pair into
 * pendingPurchases.
 */
package app.ui.home.actions

import com.android.billingclient.api.ProductDetails
import app.analytics.SelectionListener
import com.brirafen.app.ui.home.HomeFragment

class HomePurchaseListener(private val fragment: HomeFragment) : SelectionListener {
    override fun onReset() {
        fragment.eventLogger.logEvent("purchases", true)
        // Copies the pair last stored by onPairSelected, so a reset before any selection copies
        // whatever pendingNotifications already held.
        fragment.pendingPurchases.value = fragment.pendingNotifications.value
    }

    override fun onItemsLoaded(skuList: List<ProductDetails>) {
        // Nothing to do when the SKU list loads.
    }

    override fun onPairSelected(purchaseData: Pair<String, String>) {
        fragment.pendingNotifications.value = purchaseData
    }
}
