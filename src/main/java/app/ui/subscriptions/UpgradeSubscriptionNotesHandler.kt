/*
 * Handles the subscription-and-notes response for UpgradeSubscriptionFragment and chooses the
 * upgrade route from it. Success stores the payload in upgradeViewModel.subscriptionAndNotes, then
 * branches on previous_payment_gateway. "cashfree" starts the fragment's Cashfree flow and the
 * payment session. Any other value, null included, pops this screen and reopens
 * upgrade_subscription with isFromSelectButtonClick and bought_from. Loading and Error switch the
 * progress bar on and off, and errors may show a snackbar.
 */
package app.ui.subscriptions

import android.os.Bundle
import android.view.View
import app.analytics.UiUtils
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.subscriptions.SubscriptionAndNotesResponse
import com.brirafen.app.ui.subscriptions.UpgradeSubscriptionFragment

class UpgradeSubscriptionNotesHandler(
    private val fragment: UpgradeSubscriptionFragment
) : (ApiResponse<SubscriptionAndNotesResponse?>) -> Unit {
    override fun invoke(p1: ApiResponse<SubscriptionAndNotesResponse?>) {
        when (p1) {
            is ApiResponse.Error -> {
                fragment.binding!!.progressBar.visibility = View.GONE
                if (fragment.showErrors) {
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
                // A null payload is stored as it is; the safe call below then yields null, which
                // takes the navigation branch.
                fragment.upgradeViewModel.subscriptionAndNotes = p1.data
                val payment_gateway =
                    fragment.upgradeViewModel.subscriptionAndNotes?.previous_payment_gateway
                if (payment_gateway == "cashfree") {
                    // startCashfreeFlow runs before startSession. The session call is skipped
                    // without notice when paymentSessionManager is null.
                    fragment.startCashfreeFlow()
                    fragment.upgradeViewModel.paymentSessionManager?.startSession()
                } else {
                    // The current destination is popped first, so the navigation that follows
                    // replaces it instead of stacking a second copy.
                    fragment.navController.popBackStack()
                    val boughtFrom = fragment.boughtFrom
                    // isFromSelectButtonClick is always true on this route, and bought_from is
                    // copied unchanged from the fragment's boughtFrom.
                    fragment.navController.navigate(R.id.upgrade_subscription, Bundle().apply {
                        putBoolean("isFromSelectButtonClick", true)
                        putString("bought_from", boughtFrom)
                    }, null)
                }
            }
        }
    }
}
