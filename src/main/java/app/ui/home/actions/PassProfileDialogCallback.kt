/*
 * Confirms the pass dialog: it marks the pass as seen in memory and in the data store, then opens
 * the passed profile.
 */
package app.ui.home.actions

import com.brirafen.app.data.dataStore.DataStore

class PassProfileDialogCallback(private val discoverFragment: DiscoverFragment) : () -> Unit {
    override fun invoke() {
        // Setting the field as well keeps PassProfileCoroutine from showing the dialog again
        // without rereading the store.
        discoverFragment.hasSentPass = true
        discoverFragment.dataStore.setValue(DataStore.HAS_SENT_PASS, true)
        DiscoverFragment.openPassedProfile(
            discoverFragment,
            discoverFragment.currentProfile.general_information.ref
        )
    }
}
