/*
 * Passes the current discover profile, showing an explanatory dialog until the pass has been
 * confirmed once. hasSentPass on the fragment caches the HAS_SENT_PASS store value and is loaded
 * on the first call that finds it null. PassProfileDialogCallback sets both the field and the
 * store on confirmation, so later calls go straight to openPassedProfile.
 */
package app.ui.home.actions

import app.analytics.UiUtils
import com.brirafen.app.data.dataStore.DataStore

class PassProfileCoroutine(private val discoverFragment: DiscoverFragment) {
    suspend operator fun invoke() {
        // Null means the value has not yet been read; the store is consulted only while the cache
        // is null.
        if (discoverFragment.hasSentPass == null) {
            discoverFragment.hasSentPass = discoverFragment.dataStore.getValue(DataStore.HAS_SENT_PASS, false)
        }
        // Compared with true because the field is nullable.
        if (discoverFragment.hasSentPass == true) {
            DiscoverFragment.openPassedProfile(
                discoverFragment,
                discoverFragment.currentProfile.general_information.ref
            )
        } else {
            discoverFragment.passProfileDialog.apply {
                setTitle("Pass")
                setMessage("If you are not interested, pass anonymously. This person will be removed from your feeds.")
                setButtonText("Ok, Got It")
                onPositiveClick = PassProfileDialogCallback(discoverFragment)
            }.also {
                UiUtils.showDialog(
                    it,
                    discoverFragment.childFragmentManager,
                    "Pass Profile Dialog"
                )
            }
        }
    }
}
