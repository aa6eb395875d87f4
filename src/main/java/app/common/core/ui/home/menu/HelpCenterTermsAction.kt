package app.common.core.ui.home.menu

import com.brirafen.app.ui.home.menu.HelpCenterFragment

/** Terms of Use row: opens the terms URL from remote config. */
class HelpCenterTermsAction(private val fragment: HelpCenterFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.dialogsEnabled) {
            fragment.eventLogger.logEvent("opened_terms", true)
            fragment.fetchRemoteConfig("terms")
        }
    }
}
