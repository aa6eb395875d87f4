/*
 * Updates one list item on the home screen as a subscription and notes request progresses. Every
 * state refreshes the item at position, and success first stores the response in the view model.
 * Errors show a snackbar only while the fragment is enabled.
 */
package app.ui.home.actions

import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.subscriptions.SubscriptionAndNotesResponse
import app.util.showErrorSnackbar
import app.analytics.UiUtils

class SubscriptionResponseHandler(
    private val fragment: HomeFragment2,
    private val position: Int,
) : (ApiResponse<*>) -> Unit {

    override fun invoke(response: ApiResponse<*>) {
        when (response) {
            is ApiResponse.Error -> {
                if (fragment.isEnabled) {
                    if (response.errorResponse.is_backend_error && !response.errorResponse.message.isNullOrEmpty()) {
                        showErrorSnackbar(
                            fragment.binding!!.root,
                            response,
                            fragment.requireContext()
                        )
                    } else {
                        UiUtils.showStringSnackbar(
                            fragment.requireContext(),
                            fragment.binding!!.root,
                            fragment.resources.getString(R.string.error_message)
                        )
                    }
                }
                // Runs whether or not the snackbar was shown, since isEnabled only gates the
                // message.
                HomeFragment2.refreshItem(fragment, position)
            }
            is ApiResponse.Loading -> {
                HomeFragment2.refreshItem(fragment, position)
            }
            is ApiResponse.Success<*> -> {
                // Stored before refreshItem runs, so any read of subscriptionAndNotes during the
                // refresh gets this response.
                fragment.homeViewModel.subscriptionAndNotes =
                    response.data!! as SubscriptionAndNotesResponse
                HomeFragment2.refreshItem(fragment, position)
            }
        }
    }
}
