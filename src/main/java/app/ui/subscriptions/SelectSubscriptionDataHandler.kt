/*
 * Handles the subscription-and-notes fetch for the subscription selection screen, toggling its
 * progress bar with each state. On Success the response goes onto the shared homeViewModel before
 * the screen rebuilds its list, and then a payment session is started. Errors are shown only when
 * showErrors is set, using the backend message or the generic text.
 */
package app.ui.subscriptions

import android.view.View
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.subscriptions.SubscriptionAndNotesResponse
import com.brirafen.app.ui.subscriptions.SelectSubscriptionFragment

internal class SelectSubscriptionDataHandler(private val fragment: SelectSubscriptionFragment) :
    Function1<ApiResponse<SubscriptionAndNotesResponse>, Unit> {
    override fun invoke(it: ApiResponse<SubscriptionAndNotesResponse>) {
        when (it) {
            is ApiResponse.Success -> {
                fragment.binding.progressBar.visibility = View.GONE
                // Stored before populateSubscriptions runs, so the fresh value is already on
                // homeViewModel when the list is built. A null data is stored as is.
                fragment.homeViewModel.subscriptionAndNotes = it.data
                fragment.populateSubscriptions()
                // The safe call skips starting a session when no paymentSessionManager is set.
                fragment.homeViewModel.paymentSessionManager?.startSession()
            }

            is ApiResponse.Loading -> {

                fragment.binding.progressBar.visibility = View.VISIBLE

            }

            is ApiResponse.Error -> {

                fragment.binding.progressBar.visibility = View.GONE
                if (fragment.showErrors) {
                    // A backend flag plus a non-empty message picks the snackbar; anything else
                    // gets the generic error string.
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
