/*
 * Handles a tap on a matched user. The tap is dropped when the fragment is not active. Otherwise
 * the work is deferred with launchWhenStarted until the fragment's lifecycle is at least started.
 */
package app.ui.home.actions

import androidx.lifecycle.lifecycleScope
import app.analytics.UiUtils
import com.brirafen.app.data.response.home.chat.MatchedUser

class MatchedUserClickHandler2(val fragment: MatchesFragment) :
    Function2<MatchedUser, Int, Unit> {
    override fun invoke(matchedUser: MatchedUser, position: Int) {
        if (!fragment.isActive) {
            return
        }
        fragment.lifecycleScope.launchWhenStarted {
            // An entry with a null user does nothing, not even the analytics event. Otherwise the
            // profile opens with a "matches" source and the tapped position.
            if (matchedUser.user != null) {
                fragment.eventLogger.logEvent("opened_profile_in_matches_tab", true)
                val action =
                    MatchesFragmentDirections
                        .actionMatchingProfile(
                            matchedUser,
                            fragment.buildSource("matches"),fragment.enterSharedElementCallback,
                            position
                        )

                UiUtils.navigate(
                    action,
                    fragment,
                )
            }
        }
    }
}
