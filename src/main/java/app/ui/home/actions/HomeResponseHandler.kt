package app.ui.home.actions

import app.analytics.UiUtils
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.google.gson.JsonObject

/**
 * Observer callback that wires the “HOME” API response to the UI.
 *
 * Called from [DiscoverFragment]. Handles three response states:
 *  - `Error`: hide the progress dialog; if the backend message is present,
 *    show it via [UiHelpers.showErrorSnackbarConstraint];
 *    otherwise fall back to a generic "error_message" resource snackbar.
 *  - `Loading`: show the progress dialog via [UiUtils.showDialog].
 *  - `Success`: hide the progress dialog, update the profile state,
 *    and call [DiscoverFragment.loadData].
 */
class HomeResponseHandler(
    private val fragment: DiscoverFragment,
) : (ApiResponse<*>) -> Unit {

    override fun invoke(response: ApiResponse<*>) {
        if (response is ApiResponse.Error) {
            // The progress dialog is hidden before the isActive check, so it closes even when the
            // error is not shown.
            fragment.progressBar.update(false, false, false)
            if (!fragment.isActive) {
                return
            }
            // The generic text is used unless the error is a backend error with a non-empty
            // message.
            if (!response.errorResponse.is_backend_error
                || response.errorResponse.message.isNullOrEmpty()
            ) {
                UiUtils.showSnackbar(
                    fragment.requireContext(),
                    fragment.binding!!.root,
                    fragment.resources.getString(R.string.error_message)
                )
            } else {
                UiHelpers.showErrorSnackbarConstraint(
                    fragment.binding!!.root,
                    "binding.root",
                    response,
                    fragment.requireContext(),
                    fragment.binding!!.root
                )
            }
        } else if (response is ApiResponse.Loading) {
            // Each Loading state calls showDialog again with the same tag.
            UiUtils.showDialog(
                fragment.progressBar,
                fragment.childFragmentManager,
                "DiscoverProgressDialog"
            )
        } else if (response is ApiResponse.Success) {
            fragment.progressBar.update(false, false, false)
            // The body must be a non-null JsonObject that holds "profile_state". A null body or a
            // missing field throws here.
            fragment.homeViewModel.profileState = (response.data as JsonObject?)!!["profile_state"].asString
            // Runs after profileState is set, so loadData sees the new value.
            fragment.loadData()
        }
    }
}
