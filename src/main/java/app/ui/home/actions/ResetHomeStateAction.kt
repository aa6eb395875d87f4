/*
 * Sets the discover tab state to 3, resets the discover fragment and marks it loading, then hides
 * the given progress dialog.
 */
package app.ui.home.actions

import app.ui.dialogs.CustomProgressBar

class ResetHomeStateAction(
    private val discoverFragment: DiscoverFragment,
    private val progressDialog: CustomProgressBar
) : () -> Unit {

    override fun invoke() {
        discoverFragment.discoverViewModel.tabState.value = 3
        discoverFragment.resetState()
        discoverFragment.setLoading(true)
        progressDialog.update(false, false, false)
    }
}
