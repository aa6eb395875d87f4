package app.ui.subscriptions

import app.analytics.PaymentCallbacks
import com.brirafen.app.ui.subscriptions.PlusSubscriptionFragment

class PlusSubscriptionCallback(private val fragment: PlusSubscriptionFragment) :
    PaymentCallbacks {

    /**
     * onDismiss, or a failed order request, clears isProcessing. A created order leaves it set
     * while navigating.
     */
    override fun onOrderCreated(orderId: String) {
        fragment.navigateWithArgs(mapOf("order_id" to orderId))
    }

    override fun onDismiss() {
        fragment.isProcessing = false
    }
}
