/*
 * Maps the state of a request on the extra-notes screen onto the fragment. Loading shows the
 * progress bar, Success hides it and hands off to handleSuccess, and Error hides it. On Error, and
 * only if showErrors is set, it shows a non-empty backend message or else the generic
 * error_message text. It accepts ApiResponse of any payload type and never reads the data.
 */
package app.ui.subscriptions

import android.view.View
import app.analytics.UiUtils
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.subscriptions.BuyExtraNotesFragment

class BuyExtraNotesSuccessHandler(private val fragment: BuyExtraNotesFragment) :
    Function1<ApiResponse<*>, Unit> {
    override fun invoke(response: ApiResponse<*>) {
        when (response) {

            is ApiResponse.Success -> {
                fragment.binding!!.progressBar.visibility = View.GONE
                fragment.handleSuccess()
            }

            is ApiResponse.Error -> {
                // Unlike the order handler, this error path does not touch isProcessing.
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
