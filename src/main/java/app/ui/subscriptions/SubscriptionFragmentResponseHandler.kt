/*
 * Handles the result of a purchase request for SubscriptionFragment, whose payload is the user's
 * updated OwnInfo. On success it logs an analytics event chosen from the selected tab and the
 * upgrade-flow flag, then stores the new OwnInfo. It also clears the cached subscription and
 * plans, sets needsRefresh, and starts a new subscription-and-notes fetch handled by
 * SubscriptionObserver and SubscriptionResponseHandler. On error it hides the progress bar and,
 * when allowed, shows the backend message.
 */
package app.ui.subscriptions

import android.view.View
import app.ui.util.UiHelpers
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.OwnInfo
import com.brirafen.app.ui.subscriptions.SubscriptionFragment

class SubscriptionFragmentResponseHandler(private val fragment: SubscriptionFragment) :
    (ApiResponse<OwnInfo?>) -> Unit {
    override fun invoke(purchaseResponse: ApiResponse<OwnInfo?>) {
        when (purchaseResponse) {
            is ApiResponse.Error -> {
                fragment.binding!!.progressBar.visibility = View.GONE
                if (fragment.showErrors) {
                    // Only backend errors that have a non-empty message are shown; any other error
                    // just hides the progress bar.
                    if (purchaseResponse.errorResponse.is_backend_error && !purchaseResponse.errorResponse.message.isNullOrEmpty()) {
                        UiHelpers.showErrorSnackbarConstraint(
                            fragment.binding!!.root,
                            "binding.root",
                            purchaseResponse,
                            fragment.requireContext(),
                            fragment.binding!!.root
                        )
                    }
                }
            }

            is ApiResponse.Loading -> {
                // Show loading indicator
                fragment.binding!!.progressBar.visibility = View.VISIBLE
            }

            is ApiResponse.Success -> {
                if (!fragment.homeViewModel.isUpgradeFlow) {
                    // Tab index maps to a plan event: 0 Plus, 1 Premium, 2 Select. For example,
                    // index 1 logs purchase_premium_successful. Any other index logs nothing.
                    when (fragment.binding!!.tabLayout.selectedTabPosition) {
                        0 -> fragment.eventLogger.logEvent("purchase_plus_successful", true)
                        1 -> fragment.eventLogger.logEvent("purchase_premium_successful", true)
                        2 -> fragment.eventLogger.logEvent("purchase_select_successful", true)
                    }
                } else {
                    // In the upgrade flow the mapping shifts down by one: 0 Premium, 1 Select.
                    // Index 2 logs nothing here.
                    when (fragment.binding!!.tabLayout.selectedTabPosition) {
                        0 -> fragment.eventLogger.logEvent("purchase_premium_successful", true)
                        1 -> fragment.eventLogger.logEvent("purchase_select_successful", true)
                    }
                }

                fragment.binding!!.progressBar.visibility = View.GONE
                fragment.homeViewModel.setOwnInfo(purchaseResponse.data!!)
                // Both caches are set to null and needsRefresh is raised before the new fetch
                // below is started.
                fragment.homeViewModel.cachedSubscription = null
                fragment.homeViewModel.cachedPlans = null
                fragment.homeViewModel.needsRefresh = true
                // The result is observed with viewLifecycleOwner, so LiveData drops the observer
                // when the fragment's view is destroyed.
                fragment.homeFragmentViewModel.fetchSubscriptionAndNotes()
                    .observe(fragment.viewLifecycleOwner, SubscriptionObserver(
                        SubscriptionResponseHandler(fragment)
                    ))

            }
        }
    }
}
