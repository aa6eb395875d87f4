/*
 * Drives the upgrade screen from the state of the upgrade request. Loading shows the progress bar,
 * Success hides it and calls navigateToSuccess, and Error hides it. On Error, when showErrors is
 * set, it shows a non-empty backend message or else the generic error_message text. Any payload
 * type is accepted, and the response data is never read.
 */
package app.ui.subscriptions

import android.view.View
import app.analytics.UiUtils
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.subscriptions.UpgradePlusToSelectFragment

class UpgradePlusToSelectResponseHandler(private val fragment: UpgradePlusToSelectFragment) :
    Function1<ApiResponse<*>, Unit> {
    override fun invoke(response: ApiResponse<*>) {
        when (response) {
            is ApiResponse.Success<*> -> {
                fragment.binding!!.progressBar.visibility = View.GONE
                fragment.navigateToSuccess()
            }

            is ApiResponse.Error -> {
                fragment.binding!!.progressBar.visibility = View.GONE
                if (fragment.showErrors) {
                    if (response.errorResponse.is_backend_error() && !response.errorResponse.message.isNullOrEmpty()) {
                        UiHelpers.showErrorSnackbarConstraint(fragment.binding!!.root, "binding.root", response,fragment.requireContext(),fragment.binding!!.root)
                    } else UiUtils.showSnackbar(
                        fragment.requireContext(), fragment.binding!!.root, fragment.resources.getString(R.string.error_message)
                    )
                }
            }

            is ApiResponse.Loading -> {
                fragment.binding!!.progressBar.visibility = View.VISIBLE
            }
        }
    }
}
