/*
 * Completes a Plus purchase once the server returns the user's own info. Success records the
 * purchase in prefs and on the home view model, then clears the pending purchase and subscription.
 * It then fetches subscription-and-notes again and passes the result through FetchedDataObserver
 * and FetchedDataHandler. On Error, a message is shown only when showErrors is set and the error
 * is a backend error with a non-empty message; there is no generic fallback.
 */
package app.ui.subscriptions

import android.view.View
import app.ui.util.UiHelpers
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.OwnInfo
import com.brirafen.app.ui.subscriptions.PlusSubscriptionFragment

class PlusSubscriptionResponseHandler(private val fragment: PlusSubscriptionFragment) :
    Function1<ApiResponse<OwnInfo>, Unit> {
    override fun invoke(response: ApiResponse<OwnInfo>) {
        when (response) {
            is ApiResponse.Success -> {
                fragment.prefs.putBoolean("purchase_plus_successful",true)
                fragment.binding!!.progressBar.visibility = View.GONE
                fragment.homeViewModel.setOwnInfo(response.data!!)
                fragment.homeViewModel.pendingPurchase = null
                fragment.homeViewModel.pendingSubscription = null
                fragment.homeViewModel.hasPurchased = true
                // Observing with viewLifecycleOwner ties the refetch to the fragment's view, so
                // results stop arriving once that view is destroyed.
                fragment.homeFragmentViewModel.value.fetchSubscriptionAndNotes()
                    .observe(fragment.viewLifecycleOwner, FetchedDataObserver(FetchedDataHandler(fragment)))

            }

            is ApiResponse.Error -> {
                if (fragment.showErrors && response.errorResponse.is_backend_error() && !response.errorResponse.message.isNullOrEmpty()) {
                    UiHelpers.showErrorSnackbarConstraint(fragment.binding!!.root, "binding.root", response,fragment.requireContext(),fragment.binding!!.root)
                }
                fragment.binding!!.progressBar.visibility = View.GONE
            }

            is ApiResponse.Loading -> {
                fragment.binding!!.progressBar.visibility = View.VISIBLE
            }
        }
    }
}
