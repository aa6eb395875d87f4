/*
 * Drives the help center screen through one request's lifecycle. Loading shows the shared progress
 * dialog. Error dismisses it and reports a message only when dialogs are enabled. Success
 * dismisses it, copies the server's profile state into the home view model, resets the refresh
 * trigger and returns home.
 */
package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.HelpCenterFragment
import com.google.gson.JsonObject
import app.ui.util.UiHelpers

/**
 * Reacts to an API result in [HelpCenterFragment]. On success it updates
 * [HomeViewModel.profileState] from the JSON body and pops back to `homeFragment`.
 */
class HelpCenterResponseHandler(
    private val fragment: HelpCenterFragment,
) : (com.brirafen.app.data.model.ApiResponse<*>) -> Unit {
    override fun invoke(apiResponse: com.brirafen.app.data.model.ApiResponse<*>) {
        when (apiResponse) {
            is com.brirafen.app.data.model.ApiResponse.Error -> {
                fragment.customProgressBar.dismiss()
                if (fragment.dialogsEnabled) {
                    val errorResponse = apiResponse.errorResponse
                    // The backend text is used only when the error is flagged as a backend error
                    // and its message is non-empty. Any other error, including a backend error
                    // with an empty message, shows the generic error_message string.
                    if (errorResponse.is_backend_error && !errorResponse.message.isNullOrEmpty()) {
                        UiHelpers.showErrorSnackbar(
                            fragment.binding!!.root,
                            "binding.root",
                            apiResponse,
                            fragment.requireContext(),
                            fragment.binding!!.root,
                        )
                    } else {
                        app.analytics.UiUtils.showSnackbar(
                            fragment.requireContext(),
                            fragment.binding!!.root,
                            fragment.resources.getString(R.string.error_message),
                        )
                    }
                }
            }

            is com.brirafen.app.data.model.ApiResponse.Loading -> {
                app.analytics.UiUtils.showDialog(
                    fragment.customProgressBar,
                    fragment.childFragmentManager,
                    "HelpCenterProgressDialog",
                )
            }

            is com.brirafen.app.data.model.ApiResponse.Success -> {
                fragment.customProgressBar.dismiss()

                // The body must be a non-null JsonObject with a profile_state string; a null body,
                // another type or a missing key throws here.
                fragment.homeViewModel.profileState =
                    (apiResponse.data!! as JsonObject).get("profile_state").asString
                fragment.homeViewModel.refreshTrigger.value = 0
                // Passing false keeps homeFragment on the stack and pops only the destinations
                // above it.
                fragment.navController.popBackStack(R.id.homeFragment, false)
            }
        }
    }
}
