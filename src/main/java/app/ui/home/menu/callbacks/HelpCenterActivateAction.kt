/*
 * Does nothing unless the fragment's dialogsEnabled flag is set. When the home view model reports
 * the account as deactivated, it fills the fragment's shared bottom dialog with the reactivation
 * prompt and shows it. Otherwise it asks the fragment for its account dialog with false.
 */
package app.ui.home.menu.callbacks

import app.analytics.UiUtils
import com.brirafen.app.ui.home.menu.HelpCenterFragment

// Offers reactivation to a deactivated account, otherwise opens the account dialog
class HelpCenterActivateAction(private val fragment: HelpCenterFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.dialogsEnabled) {
            if (fragment.homeViewModel.isDeactivated()) {
                if (fragment.dialogsEnabled) {
                    // The fragment holds a single dialog instance, so the title, message, button
                    // text and callback written here replace whatever an earlier use set.
                    val dialog = fragment.genericBottomDialog
                    dialog.setTitle("Activate")
                    dialog.setMessage("You are not visible to other members since you deactivated your account. Would you like to reactivate and be discovered by other members?")
                    dialog.setPositiveText("Yes")
                    // Confirming starts the activateAccount request.
                    dialog.onPositiveClick = HelpCenterActivateAccountAction(fragment)
                    UiUtils.showDialog(dialog, fragment.childFragmentManager, "Activate Account Dialog")
                }
            } else {
                fragment.showAccountDialog(false)
            }
        }
    }
}
