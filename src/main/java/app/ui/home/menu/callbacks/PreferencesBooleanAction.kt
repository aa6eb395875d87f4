package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.PreferencesFragment

/**
 * Stores the new boolean value in [PreferencesFragment.preferenceValue].
 */
class PreferencesBooleanAction(
    private val fragment: PreferencesFragment,
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        fragment.preferenceValue = isChecked
    }
}
