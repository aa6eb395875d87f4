/*
 * Marks the discover screen's settings as changed and reloads it when a settings dialog is
 * dismissed, setting the flag before the reload starts.
 */
package app.ui.home.actions

import app.analytics.DismissListener

class SettingsRefreshListener(private val state: DiscoverFragment) : DismissListener {

    override fun onDismiss() {
        state.settingsChanged = true
        state.discoverViewModel.reload()
    }
}
