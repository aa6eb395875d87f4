/*
 * Row action that navigates to the extra notes purchase with empty arguments and no options; it
 * does nothing while dialogsEnabled is false.
 */
package app.common.core.ui.home.menu

import android.os.Bundle
import com.brirafen.app.ui.home.menu.HelpCenterFragment
import com.ixtarel.app.R

/** Buy Notes row: opens the extra notes purchase. */
class HelpCenterBuyNotesAction(private val fragment: HelpCenterFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.dialogsEnabled) {
            fragment.navController.navigate(R.id.start_buy_extra_notes, Bundle(), null)
        }
    }
}
