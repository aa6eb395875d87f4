/*
 * Reacts to an upgrade request on the selection screen. Loading shows the progress bar. Success
 * hides it, clears homeViewModel.purchaseResult and calls the screen's static onUpgradeSuccess.
 * Error hides it and, while showErrors is true, shows the backend message or the generic error
 * text.
 */
package app.ui.subscriptions

import android.view.View
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.subscriptions.SelectSubscriptionFragment

internal class SelectSubscriptionResponseHandler(private val fragment: SelectSubscriptionFragment) :
    Function1<ApiResponse<*>, Unit> {

    override fun invoke(it: ApiResponse<*>) {
        when (it) {
            is ApiResponse.Success -> {
                fragment.binding.progressBar.visibility = View.GONE
                // Reset to null before onUpgradeSuccess, so observers of purchaseResult see no
                // value instead of the result that was just handled.
                fragment.homeViewModel.purchaseResult.value = null
                SelectSubscriptionFragment.onUpgradeSuccess(fragment)

            }

            is ApiResponse.Loading -> {

                fragment.binding.progressBar.visibility = View.VISIBLE

            }

            is ApiResponse.Error -> {

                fragment.binding.progressBar.visibility = View.GONE
                if (fragment.showErrors) {
                    // A backend error with a non-empty message gets the snackbar; every other
                    // error gets R.string.error_message.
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
