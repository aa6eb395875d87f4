/*
 * Handles the subscription-and-notes fetch for the plus-to-select upgrade screen and uses the
 * previous payment gateway to choose the next step. When the stored previous_payment_gateway
 * equals "cashfree", the fragment opens its Cashfree flow and a payment session is started. Any
 * other value, including a null response, pops this destination and navigates to
 * upgrade_subscription, passing the fragment's boughtFrom and an isFromSelectButtonClick flag.
 * Loading and Error follow the shared progress-bar and showErrors pattern.
 */
package app.ui.subscriptions

import android.os.Bundle
import android.view.View
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.subscriptions.SubscriptionAndNotesResponse
import com.brirafen.app.ui.subscriptions.UpgradePlusToSelectFragment

internal class UpgradePlusToSelectDataHandler(private val fragment: UpgradePlusToSelectFragment) :
    Function1<ApiResponse<SubscriptionAndNotesResponse>, Unit> {
    override fun invoke(it: ApiResponse<SubscriptionAndNotesResponse>) {
        when (it) {
            is ApiResponse.Success -> {
                fragment.binding.progressBar.visibility = View.GONE
                fragment.homeViewModel.subscriptionAndNotes = it.data
                // The response is stored first so this check reads it. With null data the safe
                // call gives null, the comparison is false, and the navigation branch runs.
                if (fragment.homeViewModel.subscriptionAndNotes?.previous_payment_gateway == "cashfree") {
                    fragment.openCashfree()
                    fragment.homeViewModel.paymentSessionManager?.startSession()
                }
                else {
                    // Popping before navigating puts the upgrade destination in place of this
                    // screen, not on top of it.
                    fragment.navController.popBackStack()
                    val boughtFrom = fragment.boughtFrom
                    val bundle = Bundle()
                    bundle.putBoolean("isFromSelectButtonClick", true)
                    // Uses the same "bought_from" key that the fromBundle methods of the Args
                    // classes read. They reject a null value.
                    bundle.putString("bought_from", boughtFrom)
                    fragment.navController.navigate(
                        R.id.upgrade_subscription,
                        bundle
                    )
                }
            }

            is ApiResponse.Loading -> {

                fragment.binding.progressBar.visibility = View.VISIBLE

            }

            is ApiResponse.Error -> {

                fragment.binding.progressBar.visibility = View.GONE
                // Errors are surfaced only while showErrors is true; otherwise only the progress
                // bar changes.
                if (fragment.showErrors) {
                    if (it.errorResponse.is_backend_error && !it.errorResponse.message.isNullOrEmpty()) {
                        UiHelpers.showErrorSnackbarConstraint(
                            (fragment.binding.root), "binding.root", it,
                            fragment.requireContext(), fragment.binding.root
                        )
                    }
                    else {
                        app.analytics.UiUtils.showMessage(
                            fragment.requireContext(),
                            (fragment.binding.root),
                            fragment.resources.getString(R.string.error_message)
                        )
                    }
                }

            }
        }
    }
}
