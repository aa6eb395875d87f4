package app.ui.home.actions

import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.home.ViewProfileFragment
import app.ui.util.UiHelpers

class LikeResponseObserver(
    private val fragment: ViewProfileFragment
) {
    operator fun invoke(response: ApiResponse<*>) {
        when (response) {
            is ApiResponse.Success -> {
                // Checks run in order: a received like wins over a sent request, so each success
                // logs exactly one event.
                if (fragment.currentProfile.has_received_like) {
                    fragment.eventLogger.logEvent("match_like", true)
                } else if (fragment.currentProfile.has_sent_request) {
                    fragment.eventLogger.logEvent("match_note", true)
                } else {
                    fragment.eventLogger.logEvent("select_like", true)
                }
            }
            is ApiResponse.Error<*> -> {
                // Snackbars show only while isActive. A non-empty backend message is shown as
                // sent, else the generic error string.
                if (fragment.isActive) {
                    if (response.errorResponse.is_backend_error && !response.errorResponse.message.isNullOrEmpty()) {
                        UiHelpers.showErrorSnackbarConstraint(
                            fragment.binding!!.root,
                            "binding.root",
                            response,
                            fragment.requireContext(),
                            fragment.binding!!.root
                        )
                    } else {
                        UiHelpers.showStringSnackbar(
                            fragment,
                            R.string.error_message,
                            "resources.getString(R.string.error_message)",
                            fragment.requireContext(),
                            fragment.binding!!.root
                        )
                    }
                }
            }
            is ApiResponse.Loading -> {
            }
        }
    }
}
