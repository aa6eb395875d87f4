/*
 * Reacts to the result of a like request on the profile viewer. Success logs an analytics event
 * chosen by the current profile's state. Errors show a snackbar while the fragment is active.
 */
package app.ui.home.actions

import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.home.ViewProfileFragment
import app.analytics.UiUtils

class LikeResponseObserver(
    private val fragment: ViewProfileFragment
) : (ApiResponse<*>) -> Unit {
    override operator fun invoke(response: ApiResponse<*>) {
        when (response) {
            is ApiResponse.Success -> {
                // The checks run in order, so a profile that has both received a like and sent a
                // request logs match_like. Each success logs exactly one of the three events.
                if (fragment.currentProfile.has_received_like) {
                    fragment.eventLogger.logEvent("match_like", true)
                } else if (fragment.currentProfile.has_sent_request) {
                    fragment.eventLogger.logEvent("match_note", true)
                } else {
                    fragment.eventLogger.logEvent("select_like", true)
                }
            }
            is ApiResponse.Error -> {
                if (fragment.isActive) {
                    if (response.errorResponse.is_backend_error && !response.errorResponse.message.isNullOrEmpty()) {
                        UiUtils.showSnackbar(fragment.requireContext(), fragment.binding!!.root, response.errorResponse.message!!)
                    } else {
                        UiUtils.showSnackbar(fragment.requireContext(), fragment.binding!!.root, fragment.getString(R.string.error_message))
                    }
                }
            }
            is ApiResponse.Loading -> {
            }
        }
    }
}
