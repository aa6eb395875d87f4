/*
 * Fills the fragment's single multi-select dialog with the smoking options and their selection
 * flags, then shows it. The saved result goes to PreferencesSmokingSelectedAction.
 */
package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.data.response.discover.Setting
import com.brirafen.app.ui.home.menu.PreferencesFragment
import app.analytics.UiUtils

// Opens the "Smoking" multi-select dialog on the Preferences page
class PreferencesSmokingAction(
    private val fragment: PreferencesFragment,
    private val setting: Setting
) : () -> Unit {
    override fun invoke() {
        // This is the same dialog instance the other preference actions use, so every property is
        // reset here before showing.
        val dialog = fragment.multiSelectDialog
        dialog.iconResId = R.drawable.blob_smoke
        dialog.setDialogTitle("Smoking")
        // The setting's order and each option's is_selected flag are kept as (name, flag) pairs.
        dialog.setItems(setting.smoking.map { Pair(it.name, it.is_selected) }.toMutableList())
        dialog.setOnSaveClicked(PreferencesSmokingSelectedAction(fragment))
        UiUtils.showDialog(dialog, fragment.childFragmentManager, "Smoking")
    }
}
