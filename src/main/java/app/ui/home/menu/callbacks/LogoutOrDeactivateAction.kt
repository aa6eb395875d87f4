/*
 * Starts either the logout request or the account deactivation request, chosen by the logout flag,
 * and hands each result to its own handler for as long as the fragment's view lives.
 */
package app.ui.home.menu.callbacks

import androidx.lifecycle.asLiveData
import com.brirafen.app.ui.home.menu.HelpCenterFragment

class LogoutOrDeactivateAction(
    private val logout: Boolean,
    private val helpCenterFragment: HelpCenterFragment,
) : () -> Unit {
    override fun invoke() {
        if (logout) {
            // asLiveData wraps the repository stream; observing with viewLifecycleOwner stops
            // delivery once the view is destroyed, and each call adds a new observer.
            helpCenterFragment.helpCenterViewModel.repository.logout().asLiveData()
                .observe(helpCenterFragment.viewLifecycleOwner, LogoutResponseHandler(helpCenterFragment))
        } else {
            helpCenterFragment.helpCenterViewModel.repository.deactivateAccount().asLiveData()
                .observe(helpCenterFragment.viewLifecycleOwner, DeactivateResponseHandler(helpCenterFragment))
        }
    }
}
