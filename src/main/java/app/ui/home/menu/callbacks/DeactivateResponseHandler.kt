package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.HelpCenterFragment
import app.ui.util.UiHelpers

/**
 * Reacts to an API result in [HelpCenterFragment]:
 * - Error + backend error message: shows it via snackbar.
 * - Error + generic error: shows a generic snackbar using `R.string.error_message`.
 * - Loading: shows a progress dialog tagged "HelpCenterProgressDialog".
 * - Success: dismisses the dialog, records `"deactivate" = true`, sets
 *   [HomeViewModel.profileState] to `"deactivated"`, and navigates back to `homeFragment`.
 */
class DeactivateResponseHandler(
    private val fragment: HelpCenterFragment,
) : (com.brirafen.app.data.model.ApiResponse<*>) -> Unit {
    override fun invoke(apiResponse: com.brirafen.app.data.model.ApiResponse<*>) {
        when (apiResponse) {
            is com.brirafen.app.data.model.ApiResponse.Error -> {
                // Dismissed on every error, even when dialogsEnabled suppresses the message.
                fragment.customProgressBar.dismiss()
                if (fragment.dialogsEnabled) {
                    val errorResponse = apiResponse.errorResponse
                    // A backend message is used only when non-empty; otherwise the generic
                    // error_message string is shown.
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
                // Uses the same tag and customProgressBar as HelpCenterResponseHandler.
                app.analytics.UiUtils.showDialog(
                    fragment.customProgressBar,
                    fragment.childFragmentManager,
                    "HelpCenterProgressDialog",
                )
            }

            is com.brirafen.app.data.model.ApiResponse.Success -> {
                fragment.customProgressBar.dismiss()

                // Logged only after the server reports success.
                fragment.eventLogger
                    .logEvent("deactivate", true)
                // Set locally; the response body is not read.
                fragment.homeViewModel.profileState = "deactivated"
                // Assigning refreshTrigger notifies its observers before navigating away.
                fragment.homeViewModel.refreshTrigger.value = 0
                // inclusive=false keeps homeFragment on the stack as the screen returned to.
                fragment.navController.popBackStack(R.id.homeFragment, false)
            }
        }
    }
}
