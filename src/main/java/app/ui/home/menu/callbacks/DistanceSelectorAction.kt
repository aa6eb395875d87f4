/*
 * Opens a distance dialog seeded with the current distance_limit and wired to
 * DistanceLimitChangeHandler, so the choice flows back into the same Setting and preferences
 * screen.
 */
package app.ui.home.menu.callbacks

import app.analytics.UiUtils
import app.ui.dialogs.DistanceSelectorDialog
import com.brirafen.app.data.response.discover.Setting
import com.brirafen.app.ui.home.menu.PreferencesFragment

class DistanceSelectorAction(
    private val setting: Setting,
    private val preferencesFragment: PreferencesFragment,
) : () -> Unit {
    override fun invoke() {
        val distanceSelectorDialog = DistanceSelectorDialog(
            DistanceLimitChangeHandler(setting, preferencesFragment),
            setting.distance_limit
        )
        // Using childFragmentManager places the dialog under the preferences fragment, with
        // Distance Selector as its tag.
        UiUtils.showDialog(
            distanceSelectorDialog, preferencesFragment.childFragmentManager, "Distance Selector"
        )
    }
}
