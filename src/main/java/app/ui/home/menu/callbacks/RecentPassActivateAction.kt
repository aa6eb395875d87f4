/*
 * Calls activateAccount on the RecentPassViewModel's repository and observes the result as
 * LiveData tied to the fragment's view lifecycle. Each emission goes to a RecentPassObserver
 * wrapping RecentPassActivateCallback.
 */
package app.ui.home.menu.callbacks

import androidx.lifecycle.asLiveData
import com.brirafen.app.ui.home.menu.RecentPassFragment
import com.brirafen.app.viewmodels.RecentPassViewModel

// Recent Pass: activate the account and observe the result
class RecentPassActivateAction(private val fragment: RecentPassFragment) : () -> Unit {
    override fun invoke() {
        val activateAccountViewModel: RecentPassViewModel =
            fragment.recentPassViewModelDelegate.value
        
        activateAccountViewModel.repository.activateAccount()
            .asLiveData()
            .observe(fragment.viewLifecycleOwner, RecentPassObserver(RecentPassActivateCallback(fragment)))
    }
}
