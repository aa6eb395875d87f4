/*
 * Forwards a title and an option list to the preferences screen's shared chooser, so other code
 * can open it through a plain two-argument function.
 */
package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.PreferencesFragment

class PreferencesListHandler(private val preferencesFragment: PreferencesFragment) :
    (String, List<*>) -> Unit {
    override fun invoke(title: String, list: List<*>) {
        PreferencesFragment.showChooserDialog(
            preferencesFragment,
            title,
            list
        )
    }
}
