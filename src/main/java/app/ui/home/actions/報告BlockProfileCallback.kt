package app.ui.home.actions

import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.home.ViewProfileFragment

/** A blocked profile leaves the list it was opened from (the next one shows), else the screen closes. */
class 報告BlockProfileCallback(private val fragment: ViewProfileFragment) : (ApiResponse<*>) -> Unit {
    override fun invoke(response: ApiResponse<*>) {
        if (response !is ApiResponse.Success) return
        fragment.eventLogger.logEvent("user_report_block", true)
        if (fragment.args.isFromSelect) ++fragment.listPosition
        if (fragment.args.isFromSelect || fragment.args.isFromInvites) fragment.showNextProfile()
        else fragment.navController.popBackStack()
    }
}
