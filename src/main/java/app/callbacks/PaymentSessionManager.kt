package app.callbacks

/** Starts a payment session for the chosen plan. */
interface PaymentSessionManager {
    fun startSession()
}
