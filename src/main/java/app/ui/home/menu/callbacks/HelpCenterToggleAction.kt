/*
 * When dialogs are enabled, opens the fragment's account dialog with true as its argument.
 */
package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.HelpCenterFragment

class HelpCenterToggleAction(private val fragment: HelpCenterFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.dialogsEnabled) {
            fragment.showAccountDialog(true)
        }
    }
}
