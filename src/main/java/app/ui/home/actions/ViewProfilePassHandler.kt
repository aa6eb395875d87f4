package app.ui.home.actions

import app.analytics.UiUtils
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.home.ViewProfileFragment

/**
 * Reports the result of a pass on a profile.
 */
class ViewProfilePassHandler(private val fragment: ViewProfileFragment) : (ApiResponse<*>) -> Unit {

    override fun invoke(response: ApiResponse<*>) {
        // Loading does nothing and success logs the select_pass event. An error shows a snackbar
        // only while the fragment is active: the server's message when it flags a backend error
        // with non-empty text, otherwise the generic error string. The binding must exist then or
        // the !! throws.
        when (response) {
            is ApiResponse.Loading -> {
                 // Do Nothing for now
            }
            is ApiResponse.Success -> {
                fragment.eventLogger.logEvent("select_pass", true)
            }
            is ApiResponse.Error -> {
                if(fragment.isActive) {
                    if (response.errorResponse.is_backend_error() && !response.errorResponse.message.isNullOrEmpty()) {
                        UiUtils.showSnackbar(
                            context = fragment.requireContext(),
                            view = fragment.binding!!.root,
                            text = response.errorResponse.message!!
                        )
                    } else {
                        UiUtils.showSnackbar(
                            context = fragment.requireContext(),
                            view = fragment.binding!!.root,
                            text = fragment.resources.getString(R.string.error_message)
                        )
                    }
                }
            }
        }
    }
}
