/*
 * Stores freshly fetched subscription-and-notes data on the shared home view model, then redraws
 * the Plus screen from it. Errors are shown only when showErrors is set, preferring a non-empty
 * backend message over the generic error_message text. Loading does nothing, and no state of this
 * handler touches the progress bar.
 */
package app.ui.subscriptions

import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.subscriptions.SubscriptionAndNotesResponse
import com.brirafen.app.ui.subscriptions.PlusSubscriptionFragment
import app.analytics.UiUtils

class PlusSubscriptionDataHandler(private val fragment: PlusSubscriptionFragment) :
    Function1<ApiResponse<SubscriptionAndNotesResponse>, Unit> {
    override fun invoke(response: ApiResponse<SubscriptionAndNotesResponse>) {
        when (response) {
            is ApiResponse.Success -> {
                // Data is stored before updateUi so the redraw reads the new value; a Success
                // without data stores null.
                fragment.homeViewModel.subscriptionAndNotes = response.data
                fragment.updateUi()
            }

            is ApiResponse.Error -> {
                if (fragment.showErrors) {
                    if (response.errorResponse.is_backend_error() && !response.errorResponse.message.isNullOrEmpty()) {
                        UiHelpers.showErrorSnackbarConstraint(fragment.binding!!.root, "binding.root", response,fragment.requireContext(),fragment.binding!!.root)
                    } else UiUtils.showSnackbar(
                        fragment.requireContext(), fragment.binding!!.root, fragment.resources.getString(R.string.error_message)
                    )
                }
            }

            is ApiResponse.Loading -> {

            }
        }
    }
}
