package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import app.analytics.UiUtils
import com.brirafen.app.data.response.discover.Setting
import com.brirafen.app.ui.home.menu.PreferencesFragment

/**
 * Creates a [com.brirafen.app.ui.home.menu.PreferenceMultiSelectDialog] populated with
 * [Setting.relationship_status] items and their selected state, wires the save callback to
 * [PreferenceSelectedCallback], then shows the dialog.
 */
class StatusDialogAction(
    private val fragment: PreferencesFragment,
    private val setting: Setting,
) : () -> Unit {
    override fun invoke() {
        val dialog = fragment.createMultiSelectDialog()
        dialog.iconResId = R.drawable.blob_status
        dialog.setDialogTitle("Status")
        // Each item pairs a status name with its saved selection, so the dialog opens with current
        // choices already checked.
        val items = setting.relationship_status.map { it.name to it.is_selected }
        dialog.setItems(items)
        dialog.setOnSaveClicked(PreferenceSelectedCallback(fragment))
        // "Status" is the fragment tag the dialog is shown under.
        UiUtils.showDialog(dialog, fragment.childFragmentManager, "Status")
    }
}
