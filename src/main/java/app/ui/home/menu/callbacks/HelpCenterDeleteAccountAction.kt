/*
 * When dialogsEnabled is set, it logs the "opened_delete" event and navigates to the
 * start_delete_account destination. When the flag is clear, nothing happens.
 */
package app.ui.home.menu.callbacks

import android.os.Bundle
import androidx.navigation.NavOptions
import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.HelpCenterFragment

// Opens the delete-account flow from the Help Center
class HelpCenterDeleteAccountAction(private val fragment: HelpCenterFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.dialogsEnabled) {
            fragment.eventLogger.logEvent("opened_delete", true)
            // Navigates with an empty argument bundle and no navigation options, and only after
            // the open event has been logged.
            fragment.navController.navigate(R.id.start_delete_account, Bundle(), null as NavOptions?)
        }
    }
}
