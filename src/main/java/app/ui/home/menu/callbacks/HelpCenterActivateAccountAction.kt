/*
 * Calls the repository's activateAccount flow and observes it as LiveData. Each emission goes
 * through HelpCenterObserver to HelpCenterResponseHandler for this fragment.
 */
package app.ui.home.menu.callbacks

import androidx.lifecycle.asLiveData
import com.brirafen.app.ui.home.menu.HelpCenterFragment

// Reactivates the account once the activate dialog is confirmed
class HelpCenterActivateAccountAction(private val fragment: HelpCenterFragment) : () -> Unit {
    override fun invoke() {
        // Observing with viewLifecycleOwner stops delivery once the fragment's view is destroyed.
        fragment.helpCenterViewModel.repository.activateAccount()
            .asLiveData()
            .observe(
                fragment.viewLifecycleOwner,
                HelpCenterObserver(HelpCenterResponseHandler(fragment))
            )
    }
}
