/*
 * Turns each state of a payment-order request for one subscription item into UI actions and field
 * updates on PlusSubscriptionFragment. Loading shows the progress bar. Error hides it, clears
 * isProcessing and, when the fragment allows errors, shows either the backend's message or a
 * generic one. Success records the item's amount with "INR" and then picks how to open the payment
 * from the response's channel: a custom tab for "web_sdk", the webView destination for "web", and
 * the Cashfree SDK in production for any other value. When the link or session data it needs is
 * missing, it shows a toast and clears pendingFlag instead.
 */
package app.ui.subscriptions

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import app.analytics.PaymentLauncher
import app.analytics.UiUtils
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.subscriptions.CashFreeResponse
import com.brirafen.app.data.response.subscriptions.SubscriptionItem
import com.brirafen.app.ui.subscriptions.PlusSubscriptionFragment
import com.cashfree.pg.core.api.CFSession

/**
 * item supplies the amount recorded on success. The class is a function value, so it can be passed
 * wherever a callback taking this response type is expected.
 */
class PlusSubscriptionPaymentCallback(
    private val fragment: PlusSubscriptionFragment,
    private val item: SubscriptionItem
) : (ApiResponse<CashFreeResponse?>) -> Unit {
    override fun invoke(p1: ApiResponse<CashFreeResponse?>) {
        when (p1) {
            is ApiResponse.Error -> {
                // The progress bar is hidden and isProcessing cleared before the showErrors check,
                // so the fragment is released even when no message is shown.
                fragment.binding!!.progressBar.visibility = View.GONE
                fragment.isProcessing = false

                if (fragment.showErrors) {
                    // The backend text is used only when the error is flagged as a backend error
                    // and its message has text. For example, a backend error with an empty message
                    // falls through to the generic error_message snackbar.
                    if (p1.errorResponse.is_backend_error && !p1.errorResponse.message.isNullOrEmpty()) {
                        UiHelpers.showErrorSnackbarConstraint(
                            fragment.binding!!.root,
                            "binding.root",
                            p1,
                            fragment.requireContext(),
                            fragment.binding!!.root
                        )
                    } else {
                        UiUtils.showSnackbar(
                            fragment.requireContext(),
                            fragment.binding!!.root,
                            fragment.resources.getString(R.string.error_message)
                        )
                    }
                }
            }
            is ApiResponse.Loading -> {
                fragment.binding!!.progressBar.visibility = View.VISIBLE
            }
            is ApiResponse.Success -> {
                fragment.binding!!.progressBar.visibility = View.GONE
                // Success is expected to carry data; a null payload throws NullPointerException
                // here.
                val response = p1.data!!

                // This is stored before the channel is checked, so it stays set even when a branch
                // below returns early. The amount is kept as its toString text, paired with "INR".
                fragment.amountAndCurrency = Pair(item.amount.toString(), "INR")
                val channel = response.channel
                if (channel == "web_sdk") {
                    val url = response.payment_link
                    // A null or empty link returns early after the toast and the pendingFlag
                    // reset, so no tab is opened.
                    if (url.isNullOrEmpty()) {
                        UiUtils.showToast(fragment, fragment.getString(R.string.something_went_wrong))
                        fragment.pendingFlag = false
                        return
                    }
                    // The builder is used with its defaults, and the tab opens payment_link, which
                    // has just been checked to be non-empty.
                    val builder = CustomTabsIntent.Builder()
                    val customTabsIntent = builder.build()
                    UiUtils.openCustomTab(
                        fragment.requireActivity(),
                        customTabsIntent,
                        Uri.parse(response.payment_link)
                    )
                } else if (channel == "web") {
                    val url = response.payment_link
                    if (url.isNullOrEmpty()) {
                        UiUtils.showToast(fragment, fragment.getString(R.string.something_went_wrong))
                        fragment.pendingFlag = false
                        return
                    }
                    // The link goes to the webView destination under the bundle key "url", so it
                    // opens inside the app's own navigation.
                    fragment.navController.navigate(R.id.webView, Bundle().apply {
                        putString("url", url)
                    }, null)
                } else {
                    // Both "new_sdk" and any unrecognised channel start the SDK payment; each
                    // needs a non-empty session id and order id, otherwise the toast path runs.
                    if (channel == "new_sdk") {
                        val sessionId = response.payment_session_id
                        val orderId = response.order_id
                        if (sessionId.isNullOrEmpty() || orderId.isNullOrEmpty()) {
                            UiUtils.showToast(fragment, fragment.getString(R.string.something_went_wrong))
                            fragment.pendingFlag = false
                        } else {
                            // Both SDK branches pass CFSession.Environment.PRODUCTION as the
                            // environment.
                            PaymentLauncher.startPayment(
                                fragment.requireContext(),
                                CFSession.Environment.PRODUCTION,
                                sessionId,
                                orderId
                            )
                        }
                    } else {
                        val sessionId = response.payment_session_id
                        val orderId = response.order_id
                        if (sessionId.isNullOrEmpty() || orderId.isNullOrEmpty()) {
                            UiUtils.showToast(fragment, fragment.getString(R.string.something_went_wrong))
                            fragment.pendingFlag = false
                        } else {
                            PaymentLauncher.startPayment(
                                fragment.requireContext(),
                                CFSession.Environment.PRODUCTION,
                                sessionId,
                                orderId
                            )
                        }
                    }
                }
            }
        }
    }
}
