package app.analytics

/**
 * The result of a payment made outside the app (Cashfree, or a deep link with the order id): an
 * order id to confirm with the backend, or a dismissed checkout.
 */
interface PaymentCallbacks {
    fun onOrderCreated(orderId: String)
    fun onDismiss() {}
    fun onPaymentInitiated() {}
    fun onSuccess(orderId: String) = onOrderCreated(orderId)
    fun onFailure() = onDismiss()
}
