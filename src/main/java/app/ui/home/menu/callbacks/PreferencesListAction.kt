package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.PreferencesFragment

// Receives the title and selections saved from the Drinking multi-select dialog
class PreferencesListAction(private val fragment: PreferencesFragment) : (String, List<Pair<String, Boolean>>) -> Unit {
    override fun invoke(title: String, list: List<Pair<String, Boolean>>) {
        // Passes the dialog's title and (name, selected) pairs unchanged to showPreferenceList.
        PreferencesFragment.showPreferenceList(fragment, title, list)
    }
}
