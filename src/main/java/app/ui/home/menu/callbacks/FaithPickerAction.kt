/*
 * Fills the fragment's shared multi-select dialog with the faith options and shows it. Each faith
 * becomes a name and is_selected pair, and PreferencesListHandler receives the save. The dialog is
 * shown under the tag "Faith".
 */
package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.data.response.discover.Setting
import com.brirafen.app.ui.home.menu.PreferencesFragment
import app.analytics.UiUtils

class FaithPickerAction(
    private val fragment: PreferencesFragment,
    private val setting: Setting
) : () -> Unit {

    override fun invoke() {
        // This is the fragment's single dialog object, also used by the Speaks picker. Every field
        // set below overwrites what the last picker left.
        val PreferenceMultiSelectDialog = fragment.multiSelectDialog
        PreferenceMultiSelectDialog.iconResId = R.drawable.blob_faith
        PreferenceMultiSelectDialog.setDialogTitle("Faith")
        PreferenceMultiSelectDialog.setItems(setting.faith.map { f ->
            Pair(f.name, f.is_selected)
        }.toList())
        PreferenceMultiSelectDialog.setOnSaveClicked(PreferencesListHandler(fragment))
        UiUtils.showDialog(PreferenceMultiSelectDialog, fragment.childFragmentManager, "Faith")
    }
}
