/*
 * Back arrow listener that pops the back stack of the help center's nav controller, returning to
 * the previous destination.
 */
package app.common.core.ui.home.menu

import android.view.View
import com.brirafen.app.ui.home.menu.HelpCenterFragment

/** Back arrow: leaves the help center. */
class HelpCenterBackAction(private val fragment: HelpCenterFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.navController.popBackStack()
    }
}
