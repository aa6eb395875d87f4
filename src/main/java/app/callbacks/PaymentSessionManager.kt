package app.callbacks

/** Starts a payment session for the chosen plan, and hears which page and plan are chosen. */
interface PaymentSessionManager {
    fun startSession() {}
    fun onPositionChanged(position: Int)
    fun onSelectionChanged(position: Int, isPremium: Boolean, flag: Boolean, isSelect: Boolean)
    fun onCardHidden()
}
