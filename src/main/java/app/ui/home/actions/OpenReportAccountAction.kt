/*
 * Logs a report/block event and opens the report-account screen with the chat's refId and "Chat"
 * as origin, the keys ReportAccountFragmentArgs.fromBundle requires.
 */
package app.ui.home.actions

import android.os.Bundle
import com.ixtarel.app.R
import com.brirafen.app.ui.home.ChatFragment

class OpenReportAccountAction(private val chatFragment: ChatFragment) : () -> Unit {

    override fun invoke() {
        chatFragment.eventLogger.logEvent("chat_report_block", true)
        // Throws if the chat has no refId.
        val refId = chatFragment.refId!!
        val controller = chatFragment.navController
        val bundle = Bundle()
        bundle.putString("refId", refId)
        bundle.putString("fromDestination", "Chat")
        controller.navigate(R.id.start_report_account, bundle, null)
    }
}
