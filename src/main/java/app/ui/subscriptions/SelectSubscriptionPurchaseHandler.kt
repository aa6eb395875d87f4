/*
 * Handles the result of confirming a purchase on the selection screen. On Success it logs an
 * analytics event, puts the returned OwnInfo into homeViewModel, clears the pending purchase and
 * product id, and marks the subscription for refresh. It then starts a subscription-and-notes
 * fetch whose states SelectSubscriptionDataHandler handles, so the two handlers run one after the
 * other. Loading and Error follow the same progress-bar and showErrors pattern as the other
 * handlers.
 */
package app.ui.subscriptions

import android.view.View
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.OwnInfo
import com.brirafen.app.ui.subscriptions.SelectSubscriptionFragment

internal class SelectSubscriptionPurchaseHandler(private val fragment: SelectSubscriptionFragment) :
    Function1<ApiResponse<OwnInfo>, Unit> {

    override fun invoke(it: ApiResponse<OwnInfo>) {
        when (it) {
            is ApiResponse.Success -> {
                fragment.analytics.logEvent("purchase_select_successful", true)
                fragment.binding.progressBar.visibility = View.GONE
                // The !! throws a NullPointerException if a Success arrives with null data, and
                // the steps after it are then skipped.
                fragment.homeViewModel.updateOwnInfo(it.data!!)
                fragment.homeViewModel.pendingPurchase = null
                fragment.homeViewModel.pendingProductId = null
                fragment.homeViewModel.refreshSubscription = true
                // Observing with viewLifecycleOwner stops delivery once the fragment's view is
                // destroyed, so the chained handler never touches a dead binding.
                fragment.homeFragmentViewModel.value.fetchSubscriptionAndNotes()
                    .observe(
                        fragment.viewLifecycleOwner,
                        ResponseObserver(SelectSubscriptionDataHandler(fragment))
                    )
            }

            is ApiResponse.Loading -> {

                fragment.binding.progressBar.visibility = View.VISIBLE

            }

            is ApiResponse.Error -> {

                fragment.binding.progressBar.visibility = View.GONE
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
