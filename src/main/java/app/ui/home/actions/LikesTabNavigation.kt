/*
 * Sends the user from a locked likes tab to the subscription screen with the same arguments as
 * LikesItemClickHandler; when unlocked, invoking it does nothing.
 */
package app.ui.home.actions

import com.ixtarel.app.R
import androidx.core.os.bundleOf

class LikesTabNavigation(private val likesFragment: InvitesFragment) : () -> Unit {
    override fun invoke() {
        if (likesFragment.isLocked) {
            likesFragment.navController.navigate(
                R.id.buy_subscription,
                bundleOf("position" to 1, "bought_from" to "likes_tab"),
                null
            )
        }
    }
}
