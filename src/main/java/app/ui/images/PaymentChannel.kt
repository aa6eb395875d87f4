package app.ui.images

/** How the backend asks a Cashfree order to be paid: a Custom Tab, the in-app web view, or the SDK. */
enum class PaymentChannel { web_sdk, web, new_sdk }
