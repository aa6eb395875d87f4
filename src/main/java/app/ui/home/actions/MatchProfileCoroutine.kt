/*
 * Accepts a match from the profile view, showing an explanatory bottom dialog first until the user
 * has confirmed it once. HAS_ACCEPT_NOTE is set by MatchDialogAcceptCallback, which the dialog's
 * positive button runs. The match is therefore accepted either directly or after that click.
 */
package app.ui.home.actions

import app.analytics.UiUtils
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.ui.home.ViewProfileFragment

class MatchProfileCoroutine(private val viewProfileFragment: ViewProfileFragment) {
    suspend operator fun invoke() {
        if (viewProfileFragment.dataStore.getValue(DataStore.HAS_ACCEPT_NOTE, false)) {
            viewProfileFragment.acceptMatch()
        } else {
            viewProfileFragment.genericBottomDialog.apply {
                setTitle("Match")
                setMessage("Great! You will now be able to chat with each other from the messages tab.")
                setPositiveText("Ok, Got It")
                // This coroutine does not accept on the dialog path; only the positive click sets
                // the flag and calls acceptMatch.
                onPositiveClick = MatchDialogAcceptCallback(viewProfileFragment)
            }.also {
                UiUtils.showDialog(
                    it,
                    viewProfileFragment.childFragmentManager,
                    "Like Profile Dialog"
                )
            }
        }
    }
}
