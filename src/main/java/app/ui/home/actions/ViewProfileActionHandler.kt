/*
 * On dismissal, leaves the profile screen and lowers by one the own likes-received count or, when
 * not opened from likes, the pending-invitations count, then sets shouldAdvance.
 */
package app.ui.home.actions

import app.analytics.DismissListener
import com.brirafen.app.ui.home.ViewProfileFragment

class ViewProfileActionHandler(private val fragment: ViewProfileFragment) : DismissListener {

    override fun onDismiss() {
        fragment.navController.popBackStack()
        if (fragment.args.fromLikes) {
            fragment.homeViewModel.ownInfo?.let { it.likes_received_count = it.likes_received_count - 1 }
        } else {
            fragment.homeViewModel.ownInfo?.let { it.pending_invitations_count = it.pending_invitations_count - 1 }
        }
        fragment.shouldAdvance = true
    }
}
