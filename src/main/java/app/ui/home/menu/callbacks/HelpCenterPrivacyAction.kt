package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.HelpCenterFragment

// Opens the privacy policy from the Help Center
class HelpCenterPrivacyAction(private val fragment: HelpCenterFragment) : () -> Unit {
    override fun invoke() {
        // Nothing happens while dialogsEnabled is false, and no event is logged either.
        if (fragment.dialogsEnabled) {
            fragment.eventLogger.logEvent("opened_privacy_policy", true)
            fragment.fetchRemoteConfig("privacy")
        }
    }
}
