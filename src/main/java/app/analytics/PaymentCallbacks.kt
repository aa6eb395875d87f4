package app.analytics

/** The result of a payment made outside the app (Cashfree, or a deep link with the order id). */
interface PaymentCallbacks {
    fun onSuccess(orderId: String)
    fun onFailure()
}
