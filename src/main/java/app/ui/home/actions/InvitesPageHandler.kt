/*
 * Handles one further page of invites. On success it appends the page's users to the view model's
 * cached invites, stores the next cursor, then asks the fragment to refresh. Errors show a
 * snackbar only while the fragment is active.
 */
package app.ui.home.actions

import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.InvitesResponse
import app.util.showErrorSnackbarConstraint
import app.analytics.UiUtils

class InvitesPageHandler(
    private val fragment: InvitesFragment,

    ) : (ApiResponse<*>) -> Unit {

    override fun invoke(response: ApiResponse<*>) {
        when (response) {
            is ApiResponse.Error -> {
                if (fragment.isActive) {
                    // A backend error that has a message shows that message. Any other error falls
                    // back to the generic error string, including a backend error whose message is
                    // null or empty.
                    if (response.errorResponse.is_backend_error && !response.errorResponse.message.isNullOrEmpty()) {
                        showErrorSnackbarConstraint(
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
            }

            is ApiResponse.Loading -> {
            }
            is ApiResponse.Success -> {
                fragment.homeViewModel.invitesResponse!!.nextCursor = (response.data!! as InvitesResponse).nextCursor
                fragment.homeViewModel.invitesResponse!!.users.addAll((response.data as InvitesResponse).users)
                fragment.notifyInvitesUpdated()
            }
        }
    }
}
