/*
 * Loads the fragment's shared multi-select dialog with the drinking options and their current
 * selection flags, then shows it. On save, PreferencesListAction forwards the dialog's title and
 * selections to showPreferenceList.
 */
package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.data.response.discover.Setting
import com.brirafen.app.ui.home.menu.PreferencesFragment
import app.analytics.UiUtils

// Opens the "Drinking" multi-select dialog on the Preferences page
class PreferencesDrinkingAction(
    private val fragment: PreferencesFragment,
    private val setting: Setting
) : () -> Unit {
    override fun invoke() {
        // Because this dialog instance is shared, the icon, title, items and save callback set
        // here replace those left by other preference actions.
        val dialog = fragment.multiSelectDialog
        dialog.iconResId = R.drawable.blob_drink
        dialog.setDialogTitle("Drinking")
        // Each item pairs a name with its is_selected flag, in the setting's order.
        dialog.setItems(setting.drinking.map { Pair(it.name, it.is_selected) }.toMutableList())
        dialog.setOnSaveClicked(PreferencesListAction(fragment))
        UiUtils.showDialog(dialog, fragment.childFragmentManager, "Drinking")
    }
}
