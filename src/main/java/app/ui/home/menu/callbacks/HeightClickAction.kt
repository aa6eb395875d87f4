package app.ui.home.menu.callbacks

import app.analytics.UiUtils
import com.brirafen.app.data.response.discover.Setting
import com.brirafen.app.ui.home.menu.PreferencesFragment
import com.brirafen.app.ui.images.dialogs.HeightSelectorDialog

/**
 * Opens a [HeightSelectorDialog] pre-filled with the current height value. If the user picks a
 * different value, updates the [Setting], records the change under `"height"`, and triggers
 * [PreferencesFragment.updateSettings].
 */
class HeightClickAction(
    private val setting: Setting,
    private val fragment: PreferencesFragment,
) : () -> Unit {
    override fun invoke() {
        // Captured to pre-fill the selector with the current value.
        val height = setting.height
        val dialog =
            HeightSelectorDialog(
                { newHeight ->
                    if (setting.height != newHeight) {
                        setting.height = newHeight
                        // Overwrites any earlier pending "height" entry, so only the latest pick
                        // is kept.
                        fragment.preferencesViewModel.changedSettings["height"] =
                            setting.height
                        fragment.updateSettings()
                    }
                },
                height,
            )
        UiUtils.showDialog(dialog, fragment.childFragmentManager, "Height Selector")
    }
}
