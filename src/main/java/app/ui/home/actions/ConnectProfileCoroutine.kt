/*
 * Sends a like for the profile currently shown. If the stored flag says no like has been sent yet,
 * an explanatory dialog is shown first, and the flag is set and the like sent only when the user
 * confirms.
 */
package app.ui.home.actions

import app.analytics.UiUtils.showDialog
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.ui.home.ViewProfileFragment

 suspend fun connectProfileCoroutine (viewProfileFragment: ViewProfileFragment) {

     // The flag defaults to false, so a fresh install always takes the dialog path.
     if (viewProfileFragment.dataStore.getValue(DataStore.HAS_SENT_LIKE, false)) {
         viewProfileFragment.sendLike(viewProfileFragment.currentProfile.general_information.ref)

     } else {
         val dialog = viewProfileFragment.pendingDialog
         dialog.setTitle("Like")
         dialog.setMessage("Send likes to members you are interested in, anonymously. If they do the same, you both will be matched.")
         dialog.setPositiveText("Ok, Got It")
         dialog.onPositiveClick = {
             viewProfileFragment.dataStore.setValue(DataStore.HAS_SENT_LIKE, true)
             viewProfileFragment.sendLike(viewProfileFragment.currentProfile.general_information.ref)
         }
         showDialog(dialog, viewProfileFragment.childFragmentManager, "Like Profile Dialog")
     }

}
