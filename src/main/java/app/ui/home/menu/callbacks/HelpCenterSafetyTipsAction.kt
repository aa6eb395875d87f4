/*
 * When dialogs are enabled, logs opened_safety_tips and navigates to start_safetyTips with an
 * empty Bundle and no navigation options. Otherwise a tap does nothing.
 */
package app.ui.home.menu.callbacks

import android.os.Bundle
import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.HelpCenterFragment

// Help Center Safety Tips action
class HelpCenterSafetyTipsAction(private val fragment: HelpCenterFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.dialogsEnabled) {
            fragment.eventLogger.logEvent("opened_safety_tips", true)
            fragment.navController
                .navigate(R.id.start_safetyTips, Bundle(), null)
        }
    }
}
