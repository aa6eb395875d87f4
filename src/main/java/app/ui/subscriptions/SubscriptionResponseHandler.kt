/*
 * Refreshes subscription data for the subscription screen, then replaces that screen with the next
 * step of the purchase flow. Loading shows the progress bar. Success hides it, stores the data on
 * the home view model, pops the current destination and navigates onward. Error hides it and, if
 * showErrors is set, shows the backend message or the generic one.
 */
package app.ui.subscriptions

import android.view.View
import app.chat.navigation.ChatDirections.BuySubscription as BuySubscriptionAction
import app.chat.navigation.ChatDirections.UpgradeSubscription as UpgradeSubscriptionAction
import app.analytics.UiUtils
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.subscriptions.SubscriptionAndNotesResponse
import com.brirafen.app.ui.subscriptions.SubscriptionFragment

class SubscriptionResponseHandler(private val fragment: SubscriptionFragment) :
    Function1<ApiResponse<SubscriptionAndNotesResponse>, Unit> {
    override fun invoke(response: ApiResponse<SubscriptionAndNotesResponse>) {
        when (response) {
            is ApiResponse.Success -> {
                fragment.binding!!.progressBar.visibility = View.GONE
                fragment.homeViewModel.subscriptionAndNotes = response.data
                // Popping before navigating replaces this screen, so going back from the next
                // screen skips it.
                fragment.navController.popBackStack()

                // pendingFlag wins over isPremiumPlan. pendingFlag true leads to BuySubscription
                // with 2; otherwise isPremiumPlan true leads to BuySubscription with 1. Only when
                // both are false does it go to UpgradeSubscription, and boughtFrom is passed on
                // every path.
                fragment.navController.navigate(
                    if (fragment.pendingFlag) {
                        BuySubscriptionAction(2, fragment.boughtFrom)

                    } else if (fragment.isPremiumPlan) {
                        BuySubscriptionAction(1, fragment.boughtFrom)
                    } else {
                        UpgradeSubscriptionAction(true, fragment.boughtFrom)
                    }
                )
            }

            is ApiResponse.Error -> {
                fragment.binding!!.progressBar.visibility = View.GONE
                if (fragment.showErrors) {
                    if (response.errorResponse.is_backend_error() && !response.errorResponse.message.isNullOrEmpty()) {
                        UiHelpers.showErrorSnackbarConstraint(fragment.binding!!.root, "binding.root", response,fragment.requireContext(),fragment.binding!!.root)
                    } else UiUtils.showSnackbar(
                        fragment.requireContext(), fragment.binding!!.root, fragment.resources.getString(R.string.error_message)
                    )
                }
            }

            is ApiResponse.Loading -> {
                fragment.binding!!.progressBar.visibility = View.VISIBLE
            }
        }
    }
}
