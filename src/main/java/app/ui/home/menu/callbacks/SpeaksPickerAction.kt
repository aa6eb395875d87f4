/*
 * Fills the fragment's shared multi-select dialog with the language options and shows it under the
 * tag "Speaks". Each language becomes a name and is_selected pair, and LanguageSelectedCallback
 * receives the save.
 */
package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.data.response.discover.Setting
import com.brirafen.app.ui.home.menu.PreferencesFragment
import app.analytics.UiUtils

class SpeaksPickerAction(
    private val fragment: PreferencesFragment,
    private val setting: Setting
) : () -> Unit {

    override fun invoke() {
        // This is the same dialog object the Faith picker uses. The icon, title, items and save
        // callback must all be set again here, or the last picker's values would remain.
        val PreferenceMultiSelectDialog = fragment.multiSelectDialog
        PreferenceMultiSelectDialog.iconResId = R.drawable.blob_mothertongue
        PreferenceMultiSelectDialog.setDialogTitle("Speaks")
        PreferenceMultiSelectDialog.setItems(setting.language.map { lan ->
            Pair(lan.name, lan.is_selected)
        }.toList())
        PreferenceMultiSelectDialog.setOnSaveClicked(LanguageSelectedCallback(fragment))
        UiUtils.showDialog(PreferenceMultiSelectDialog, fragment.childFragmentManager, "Speaks")
    }
}
