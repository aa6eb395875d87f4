/*
 * Opens AgeSelectorDialog with the setting's stored bounds after clamping.
 * PreferencesAgeRangeSelectedAction receives the chosen range for the same setting and fragment.
 */
package app.ui.home.menu.callbacks

import app.analytics.UiUtils
import app.ui.dialogs.AgeSelectorDialog
import com.brirafen.app.data.response.discover.Setting
import com.brirafen.app.ui.home.menu.PreferencesFragment

// Opens the age range selector on the Preferences page, clamped to 18..56
class PreferencesAgeRangeAction(
    private val setting: Setting,
    private val fragment: PreferencesFragment
) : () -> Unit {
    override fun invoke() {
        // Only the lower bound is raised and only the upper bound is capped. For example, 16..60
        // becomes 18..56, while 25..40 passes unchanged.
        val minAge = Math.max(setting.age_range.min_age, 18)
        val maxAge = Math.min(setting.age_range.max_age, 56)
        UiUtils.showDialog(
            AgeSelectorDialog(PreferencesAgeRangeSelectedAction(setting, fragment), minAge, maxAge),
            fragment.childFragmentManager,
            "Age Selector"
        )
    }
}
