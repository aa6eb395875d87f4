/*
 * Handles the result of an upgrade purchase request for UpgradeSubscriptionFragment. Loading shows
 * the progress bar. Error hides it and, when showErrors is on, shows the backend's own message if
 * the error is flagged as a backend error with text, or the generic error_message snackbar
 * otherwise. Success hides the progress bar, clears the view model's purchaseResult and calls
 * onUpgradeSuccess.
 */
package app.ui.subscriptions

import android.view.View
import app.analytics.UiUtils
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.subscriptions.UpgradeSubscriptionFragment

class UpgradeSubscriptionResponseHandler(private val fragment: UpgradeSubscriptionFragment)
    : (ApiResponse<Any>) -> Unit {
    override fun invoke(p1: ApiResponse<Any>) {
        val purchaseResponse = p1
        when (purchaseResponse) {
            is ApiResponse.Error -> {
                fragment.binding!!.progressBar.visibility = View.GONE
                if (fragment.showErrors) {
                    // For example, is_backend_error true with message "" fails the second test, so
                    // the generic snackbar is shown.
                    if (purchaseResponse.errorResponse.is_backend_error &&
                        !purchaseResponse.errorResponse.message.isNullOrEmpty()
                    ) {
                        UiHelpers.showErrorSnackbarConstraint(
                            fragment.binding!!.root,
                            "binding.root",
                            purchaseResponse,
                            fragment.requireContext(),
                            fragment.binding!!.root
                        )
                    } else {
                        UiUtils.showSnackbar(
                            fragment.requireContext(),
                            fragment.binding!!.root,
                            fragment.resources.getString(R.string.error_message)
                        )
                    }
                }
            }

            is ApiResponse.Loading -> {
                fragment.binding!!.progressBar.visibility = View.VISIBLE
            }

            is ApiResponse.Success -> {
                fragment.binding!!.progressBar.visibility = View.GONE
                // purchaseResult is cleared before onUpgradeSuccess runs, so its value is already
                // null when that method executes.
                fragment.upgradeViewModel.purchaseResult.value = null
                fragment.onUpgradeSuccess()
            }
        }
    }
}
