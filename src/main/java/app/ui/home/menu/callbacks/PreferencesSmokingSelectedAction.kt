package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.PreferencesFragment

// Receives the title and selections saved from the Smoking multi-select dialog
class PreferencesSmokingSelectedAction(private val fragment: PreferencesFragment) : (String, List<Pair<String, Boolean>>) -> Unit {
    override fun invoke(title: String, list: List<Pair<String, Boolean>>) {
        PreferencesFragment.showPreferenceList(fragment, title, list)
    }
}
