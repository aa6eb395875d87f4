/*
 * Reacts to each ApiResponse for the requested screen. Loading shows the progress bar, and Error
 * shows a snackbar when dialogs are enabled. Success hides the bar, stores the returned
 * profile_state in the home view model, marks it loaded and asks the fragment to act on it.
 */
package app.ui.home.menu.callbacks

import android.view.View
import com.ixtarel.app.R
import app.analytics.UiUtils
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.home.menu.RequestedFragment
import com.google.gson.JsonObject
import app.ui.util.UiHelpers

/** Handle state changes and responses */
class RequestedResponseObserver(private val fragment: RequestedFragment) : (ApiResponse<*>) -> Unit {
    override fun invoke(response: ApiResponse<*>) {
        if(response is ApiResponse.Error) {
            // On error the progress bar is hidden only when dialogsEnabled is true. Otherwise it
            // stays as it was.
            if (fragment.dialogsEnabled) {
                fragment.binding.progressBar.visibility = View.GONE
                if (!response.errorResponse.is_backend_error() || response.errorResponse.message.isNullOrEmpty()) {
                    UiUtils.showSnackbar(
                        fragment.requireContext(),
                        fragment.binding.root,
                        fragment.resources.getString(R.string.error_message)
                    )
                } else {
                    val context = fragment.requireContext()
                    val root = fragment.binding.root
                    UiHelpers.showErrorSnackbarConstraint(root, "binding.root", response, context, root)
                }
            }
        }else if(response is ApiResponse.Loading) {
            fragment.binding.progressBar.visibility = View.VISIBLE
        } else if(response is ApiResponse.Success){
            fragment.binding.progressBar.visibility = View.GONE
            // Success data is cast to a Gson JsonObject, and profile_state is read as a string.
            // profileStateLoaded is set after the value, so handleProfileState sees both.
            fragment.homeViewModel.profileState= (response.data as JsonObject).get("profile_state").asString
            fragment.homeViewModel.profileStateLoaded=true
            fragment.handleProfileState()
        }

    }

}
