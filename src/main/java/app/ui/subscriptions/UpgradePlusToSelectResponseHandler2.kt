/*
 * Reacts to an upgrade request on the plus-to-select screen. Loading shows the progress bar.
 * Success hides it, clears homeViewModel.purchaseResult and calls the screen's static
 * onUpgradeSuccess. Error hides it and, while showErrors is true, shows the backend message or the
 * generic error text.
 */
package app.ui.subscriptions

import android.view.View
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.subscriptions.UpgradePlusToSelectFragment

internal class UpgradePlusToSelectResponseHandler2(private val fragment: UpgradePlusToSelectFragment) :
    Function1<ApiResponse<*>, Unit> {

    override fun invoke(it: ApiResponse<*>) {
        when (it) {
            is ApiResponse.Success -> {
                fragment.binding.progressBar.visibility = View.GONE
                // Cleared before onUpgradeSuccess, so purchaseResult observers see null instead of
                // the result that was just handled.
                fragment.homeViewModel.purchaseResult.value = null
                UpgradePlusToSelectFragment.onUpgradeSuccess(fragment)

            }

            is ApiResponse.Loading -> {

                fragment.binding.progressBar.visibility = View.VISIBLE

            }

            is ApiResponse.Error -> {

                fragment.binding.progressBar.visibility = View.GONE
                if (fragment.showErrors) {
                    // Only a backend-flagged error with a non-empty message uses the snackbar; the
                    // rest fall back to R.string.error_message.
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
