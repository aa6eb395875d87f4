/*
 * Turns each state of the extra-notes order request into UI work on the fragment. Loading shows
 * the progress bar; Success hides it and picks a checkout path from the response's channel; Error
 * hides it, clears isProcessing and, if showErrors is set, shows an error. Each checkout path
 * first checks the fields it needs. When one is null or empty, it shows a toast and clears
 * isProcessing so the purchase can be started again.
 */
package app.ui.subscriptions

import android.net.Uri
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import app.analytics.PaymentLauncher
import app.analytics.UiUtils
import app.ui.images.PaymentChannel
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.subscriptions.CashFreeResponse
import com.brirafen.app.data.response.subscriptions.ExtraNoteItem
import com.brirafen.app.ui.subscriptions.BuyExtraNotesFragment
import com.cashfree.pg.core.api.CFSession

class BuyExtraNotesPaymentHandler(
    private val fragment: BuyExtraNotesFragment, private val extraNoteItem: ExtraNoteItem
) : Function1<ApiResponse<CashFreeResponse>, Unit> {
    override fun invoke(response: ApiResponse<CashFreeResponse>) {
        when (response) {
            is ApiResponse.Success -> {
                fragment.binding!!.progressBar.visibility = View.GONE
                val cashFreeResponse = response.data!!

                // Set before any channel is checked, so it holds even when a branch then fails its
                // field check; an item amount of 499 gives ("499", "INR").
                fragment.amountAndCurrency = Pair(extraNoteItem.amount.toString(), "INR")
                // Channels match by comparing the response string with PaymentChannel constant
                // names, so the text must equal a name exactly, such as "web_sdk".
                when {
                    // web_sdk hands the link to UiUtils.launchCustomTab with a default
                    // CustomTabsIntent; this handler leaves isProcessing set after the launch.
                    cashFreeResponse.channel == PaymentChannel.web_sdk.name -> {
                        if (!cashFreeResponse.payment_link.isNullOrEmpty()) {
                            UiUtils.launchCustomTab(
                                fragment.requireActivity(),
                                CustomTabsIntent.Builder().build(),
                                Uri.parse(cashFreeResponse.payment_link)
                            )
                        } else {
                            UiUtils.showToast(
                                fragment, fragment.getString(R.string.something_went_wrong)
                            )
                            fragment.isProcessing = false
                        }
                    }

                    // web opens the same link inside the app by navigating to the webView
                    // destination with the link as the "url" string argument.
                    cashFreeResponse.channel == PaymentChannel.web.name -> {
                        if (!cashFreeResponse.payment_link.isNullOrEmpty()) {
                            UiHelpers.navigateWithStringArg(
                                "url",
                                cashFreeResponse.payment_link!!,
                                fragment.navController,
                                R.id.webView,
                                null
                            )
                        } else {
                            UiUtils.showToast(
                                fragment, fragment.getString(R.string.something_went_wrong)
                            )
                            fragment.isProcessing = false
                        }
                    }

                    // new_sdk needs both payment_session_id and order_id, and passes them to
                    // PaymentLauncher with the Cashfree PRODUCTION environment.
                    cashFreeResponse.channel == PaymentChannel.new_sdk.name -> {
                        if (!cashFreeResponse.payment_session_id.isNullOrEmpty() && !cashFreeResponse.order_id.isNullOrEmpty()) {
                            PaymentLauncher.startPayment(
                                fragment.requireContext(),
                                CFSession.Environment.PRODUCTION,
                                cashFreeResponse.payment_session_id!!,
                                cashFreeResponse.order_id!!
                            )
                        } else {
                            UiUtils.showToast(
                                fragment, fragment.getString(R.string.something_went_wrong)
                            )
                            fragment.isProcessing = false
                        }
                    }

                    else -> {
                        // Any other channel value takes the same SDK path as new_sdk, with the
                        // same two required fields.
                        if (!cashFreeResponse.payment_session_id.isNullOrEmpty() && !cashFreeResponse.order_id.isNullOrEmpty()) {
                            PaymentLauncher.startPayment(
                                fragment.requireContext(),
                                CFSession.Environment.PRODUCTION,
                                cashFreeResponse.payment_session_id!!,
                                cashFreeResponse.order_id!!
                            )
                        } else {
                            UiUtils.showToast(
                                fragment, fragment.getString(R.string.something_went_wrong)
                            )
                            fragment.isProcessing = false
                        }
                    }
                }
            }

            is ApiResponse.Error -> {
                // isProcessing is cleared whether or not errors are shown, so a retry is possible
                // even when messages are suppressed.
                fragment.binding!!.progressBar.visibility = View.GONE
                fragment.isProcessing = false
                if (fragment.showErrors) {
                    // The backend's own message is used only for a backend error with a non-empty
                    // message; anything else gets the generic error_message text.
                    if (response.errorResponse.is_backend_error() && !response.errorResponse.message.isNullOrEmpty()) {
                        UiHelpers.showErrorSnackbarConstraint(fragment.binding!!.root, "binding.root", response,fragment.requireContext(),fragment.binding!!.root)
                    } else UiUtils.showSnackbar(
                        fragment.requireContext(), fragment.binding!!.root, fragment.resources.getString(R.string.error_message)
                    )
                }
            }

            is ApiResponse.Loading -> {
                // Loading leaves isProcessing as it is.
                fragment.binding!!.progressBar.visibility = View.VISIBLE
            }
        }
    }
}
