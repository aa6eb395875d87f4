package app.ui.home.actions

import com.ixtarel.app.R
import app.ui.util.UiHelpers

class LikesTabNavigation(private val likesFragment: InvitesFragment) : () -> Unit {
    override fun invoke() {
        // Only a locked tab opens the subscription screen, attributed to the likes tab.
        if (likesFragment.isLocked) {
            likesFragment.navController.navigate(
                R.id.buy_subscription,
                UiHelpers.intStringBundle("position", 1, "bought_from", "likes_tab"),
                null
            )
        }
    }
}
