package app.common.core.callback

/** Held by HomeViewModel for the payment screens. */
interface PaymentHelper
