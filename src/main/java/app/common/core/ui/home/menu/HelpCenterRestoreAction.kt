package app.common.core.ui.home.menu

import com.brirafen.app.ui.home.menu.HelpCenterFragment
import com.ixtarel.app.R

/** Restore Purchase row: home reloads the account (its subscriptions included) and is shown again. */
class HelpCenterRestoreAction(private val fragment: HelpCenterFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.dialogsEnabled) {
            fragment.homeViewModel.refreshTrigger.value = 0
            fragment.navController.popBackStack(R.id.homeFragment, false)
        }
    }
}
