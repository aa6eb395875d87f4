/*
 * Applies a distance picked in the distance dialog: it updates the Setting, records the value as a
 * pending change and redraws the preferences list.
 */
package app.ui.home.menu.callbacks

import com.brirafen.app.data.response.discover.Setting
import com.brirafen.app.ui.home.menu.PreferencesFragment

class DistanceLimitChangeHandler(
    private val setting: Setting,
    private val preferencesFragment: PreferencesFragment,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val distance = (p1 as Number).toInt()
        // An unchanged value does nothing, so confirming the same distance adds no pending change.
        if (setting.distance_limit != distance) {
            setting.distance_limit = distance
            // Values above 50 are saved as -1, so 51 saves -1 while the Setting keeps 51; 50 or
            // less is saved as given.
            preferencesFragment.preferencesViewModel.pendingChanges["distance_limit"] =
                if (distance > 50) -1 else distance
            preferencesFragment.refreshList()
        }
    }
}
