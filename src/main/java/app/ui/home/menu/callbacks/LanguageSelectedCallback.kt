/*
 * Receives a title and name/selected pairs when the Speaks dialog saves, and passes them to the
 * fragment's showPreferenceDialog.
 */
package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.PreferencesFragment

class LanguageSelectedCallback(
    private val fragment: PreferencesFragment
) : (String, List<Pair<String, Boolean>>) -> Unit {

    override fun invoke(title: String, list: List<Pair<String, Boolean>>) {
        fragment.showPreferenceDialog(title, list)
    }
}
