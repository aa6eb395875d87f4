/*
 * Opens the buy-subscription screen from the matches fragment, passing position 1 and an empty
 * bought_from value in the argument bundle.
 */
package app.ui.home.actions

import com.ixtarel.app.R
import app.ui.util.UiHelpers

class BuySubscriptionAction(private val matchesFragment: MatchesFragment) : () -> Unit {

    override fun invoke() {
        matchesFragment.navController.navigate(
            R.id.buy_subscription,
            UiHelpers.bundleOfIntAndString(
                "position",
                1,
                "bought_from",
                ""
            ), null
        )
    }
}
