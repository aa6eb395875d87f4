/*
 * When dialogs are enabled, logs the opened_faq event and asks the fragment to fetch the faq
 * remote config entry. Otherwise it does nothing.
 */
package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.HelpCenterFragment

// Help Center FAQ action
class HelpCenterFaqAction(private val fragment: HelpCenterFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.dialogsEnabled) {
            fragment.eventLogger.logEvent("opened_faq", true)
            fragment.fetchRemoteConfig("faq")
        }
    }
}
