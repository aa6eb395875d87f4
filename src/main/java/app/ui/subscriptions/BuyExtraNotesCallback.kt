/*
 * Relays payment-sheet outcomes to the extra-notes fragment: both a created order and a dismissal
 * clear isProcessing, and only order creation navigates, passing order_id.
 */
package app.ui.subscriptions

import app.analytics.PaymentCallbacks
import com.brirafen.app.ui.subscriptions.BuyExtraNotesFragment

class BuyExtraNotesCallback(private val fragment: BuyExtraNotesFragment) :
    PaymentCallbacks {
    override fun onOrderCreated(orderId: String) {
        fragment.isProcessing = false
        fragment.navigateWithArgs(mapOf("order_id" to orderId))
    }

    override fun onDismiss() {
        fragment.isProcessing = false
    }
}
