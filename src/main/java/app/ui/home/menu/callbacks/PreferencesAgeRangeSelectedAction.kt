/*
 * Records a changed age range in the view model's changed settings and asks the fragment to send
 * them; picking the same range sends nothing.
 */
package app.ui.home.menu.callbacks

import com.brirafen.app.data.response.discover.Setting
import com.brirafen.app.ui.home.menu.PreferencesFragment

// Stores the age range picked in the Age Selector and saves it
class PreferencesAgeRangeSelectedAction(
    private val setting: Setting,
    private val fragment: PreferencesFragment
) : (Int, Int) -> Unit {
    override fun invoke(minAge: Int, maxAge: Int) {
        // For example, choosing 18–30 again over a stored 18–30 skips the save.
        if (setting.age_range.min_age != minAge || setting.age_range.max_age != maxAge) {
            setting.age_range.min_age = minAge
            setting.age_range.max_age = maxAge
            fragment.preferencesViewModel.changedSettings["age_range"] = setting.age_range
            fragment.updateSettings()
        }
    }
}
