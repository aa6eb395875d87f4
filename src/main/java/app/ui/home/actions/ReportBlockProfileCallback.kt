package app.ui.home.actions

import app.analytics.UiUtils
import com.brirafen.app.data.model.ApiResponse
import com.ixtarel.app.R
import com.brirafen.app.ui.home.ViewProfileFragment

/** A blocked profile leaves the list it was opened from (the next one shows), else the screen closes; a
 * failure shows its message. */
class ReportBlockProfileCallback(private val fragment: ViewProfileFragment) : (ApiResponse<*>) -> Unit {
    override fun invoke(response: ApiResponse<*>) {
        if (response is ApiResponse.Error && fragment.isActive) UiUtils.showSnackbar(fragment.requireContext(), fragment.binding!!.root,
            response.errorResponse.message?.takeIf { response.errorResponse.is_backend_error && it.isNotEmpty() } ?: fragment.getString(R.string.error_message))
        if (response !is ApiResponse.Success) return
        fragment.eventLogger.logEvent("user_report_block", true)
        if (fragment.args.isFromSelect) ++fragment.listPosition
        if (fragment.args.isFromSelect || fragment.args.isFromInvites) fragment.showNextProfile()
        else fragment.navController.popBackStack()
    }
}
