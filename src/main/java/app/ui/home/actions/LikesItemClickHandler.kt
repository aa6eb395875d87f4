/*
 * Handles a tap on an entry in the likes list. Nothing happens unless the fragment is locked.
 * Users who are neither subscribed nor select members are then sent to the subscription screen.
 * Everyone else has the tapped profile and report options stored on the view model before the
 * profile view opens.
 */
package app.ui.home.actions

import android.os.Bundle
import com.ixtarel.app.R
import androidx.core.os.bundleOf

class LikesItemClickHandler(private val invitesFragment: InvitesFragment) :
    (Int) -> Unit {
    override fun invoke(position: Int) {
        // Taps while unlocked are ignored entirely, including the analytics event.
        if (invitesFragment.isLocked) {
            invitesFragment.eventLogger.logEvent("opened_likes", true)
            // Only when both flags are false does the tap lead to the purchase screen; if either
            // is true, the profile opens.
            if (!invitesFragment.invitesViewModel.isSubscribed && !invitesFragment.invitesViewModel.isSelectMember) {
                // These arguments match the ones LikesTabNavigation sends to the same destination.
                invitesFragment.navController.navigate(
                    R.id.buy_subscription,
                    bundleOf("position" to 1, "bought_from" to "likes_tab"),
                    null
                )
            } else {
                // invitesResponse must be loaded and position must lie within users, or the !! or
                // the index lookup throws.
                val profile =
                    invitesFragment.invitesViewModel.invitesResponse!!.users[position]
                invitesFragment.invitesViewModel.selectedProfile = profile
                invitesFragment.invitesViewModel.setReportOptions(invitesFragment.invitesViewModel.invitesResponse!!.report_options)
                val personRef = profile.general_information.ref

                // The profile opens as a liked user reached from invites, not the user's own
                // profile, with conversationId -1 and reply_id 0. invitesProfilePosition carries
                // the tapped index, while position is fixed at 0.
                val extras = Bundle().apply {
                    putBoolean("sendInvite", false)
                    putBoolean("ownProfile", false)
                    putBoolean("isConnection", true)
                    putString("refId", personRef)
                    putInt("conversationId", -1)
                    putBoolean("isFromInvites", true)
                    putBoolean("isLikedUser", true)
                    putInt("reply_id", 0)
                    putInt("invitesProfilePosition", position)
                    putBoolean("isFromSelect", false)
                    putInt("position", 0)
                }
                invitesFragment.navController.navigate(R.id.start_view_profile, extras, null)
            }
        }
    }
}
