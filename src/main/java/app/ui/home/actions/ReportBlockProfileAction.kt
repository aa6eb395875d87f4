/*
 * Reports and blocks the profile shown in the view profile fragment, sending its ref as the only
 * request parameter. The result is observed for the view lifecycle through a ReportStateObserver
 * wrapping ReportBlockProfileCallback.
 */
package app.ui.home.actions

import androidx.lifecycle.asLiveData
import app.ui.home.actions.ReportStateObserver as ObserverWrapper
import com.brirafen.app.ui.home.ViewProfileFragment

class ReportBlockProfileAction (private val fragment: ViewProfileFragment) : () -> Unit {

    override fun invoke() {
        var params: HashMap<String, String> = HashMap()
        params["ref"] =  fragment.currentProfile.general_information.ref
        val reportResult = fragment.viewProfileViewModel.repository.reportBlockProfile(params)
        reportResult.asLiveData().observe(this.fragment.viewLifecycleOwner, ObserverWrapper(ReportBlockProfileCallback(fragment)))
     }


}
