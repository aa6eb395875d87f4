/*
 * Requests the communities for the faith at the fragment's selectedFaithIndex with call_type
 * edit_profile, and passes the results to a CallbackObserver wrapping
 * GeneralInfoCommunitiesCallback.
 */
package app.ui.home.menu.callbacks

import androidx.lifecycle.asLiveData
import com.brirafen.app.ui.home.menu.GeneralInfoFragment
import com.brirafen.app.viewmodels.GeneralInfoFragmentViewModel
import java.util.HashMap

// GeneralInfo: load the communities of the selected faith
class GeneralInfoCommunitiesAction(private val fragment: GeneralInfoFragment) : () -> Unit {
    override fun invoke() {
        val params = HashMap<String, String>()
        // selfProfileResponse must already be loaded, and selectedFaithIndex must be a valid index
        // into its faiths list. The faith id is sent as a string.
        params["faith_id"] = fragment.homeViewModel.selfProfileResponse!!.faiths[fragment.selectedFaithIndex].id.toString()
        params["call_type"] ="edit_profile"
        val generalInfoFragmentViewModel: GeneralInfoFragmentViewModel = fragment.viewModelDelegate.value
        val result = generalInfoFragmentViewModel.repository.getCommunities(params)
        result.asLiveData().observe(fragment.viewLifecycleOwner, CallbackObserver(GeneralInfoCommunitiesCallback(fragment)))
    }

}
