/*
 * Passes a saved title and its name/selected pairs straight to the fragment's
 * showPreferenceDialog, the same way LanguageSelectedCallback does.
 */
package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.PreferencesFragment

class PreferenceSelectedCallback(
    private val fragment: PreferencesFragment
) : (String, List<Pair<String, Boolean>>) -> Unit {

    override fun invoke(title: String, list: List<Pair<String, Boolean>>) {
        fragment.showPreferenceDialog(title, list)
    }
}
