/*
 * Opens support only when dialogs are enabled, after logging opened_support. With no support URL,
 * it composes an e-mail to the team address with app, device, Android SDK, reference and date
 * details in the body. With a URL, it navigates to the webView destination and passes the URL as
 * the url argument.
 */
package app.ui.home.menu.callbacks

import android.os.Build
import com.ixtarel.app.R
import app.analytics.UiUtils
import com.brirafen.app.ui.home.menu.HelpCenterFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import app.ui.util.UiHelpers

// Help Center Support: e-mail the team, or open the support URL when one is set
class HelpCenterSupportAction(private val fragment: HelpCenterFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.dialogsEnabled) {
            fragment.eventLogger.logEvent("opened_support", true)
            val supportUrl = fragment.homeViewModel.supportUrl

            // A null supportUrl and an empty one both fall back to e-mail.
            if (supportUrl.isNullOrEmpty()) {
                val simpleDateFormat = SimpleDateFormat("dd-MMM-yyyy")
                val calendar = Calendar.getInstance()
                val currentDate = simpleDateFormat.format(calendar.time)
                val emailBody = StringBuilder().apply {
                    // The leading blank lines leave room for the user's own message above the
                    // diagnostic block.
                    append("\n\n\n\nDo not erase the information below -\n")
                    append("\n App version:  ${fragment.appInfo.appVersion()}")
                    append("\nDevice:  ${fragment.appInfo.deviceModel()}")
                    append("\nAndroid version:  ${Build.VERSION.SDK_INT}")
                    // A null ref is written as an empty string rather than the text null.
                    append("\nRefId: ${fragment.homeViewModel.ref ?: ""} ")
                    append("\nDate:  $currentDate \n")
                }.toString()

                UiUtils.sendEmail(
                    fragment.requireContext(),
                    "Support",
                    emailBody,
                    fragment.getString(R.string.team_email)
                )
            } else {
                UiHelpers.navigateWithStringArg("url", supportUrl, fragment.navController, R.id.webView, null)
            }
        }
    }
}
