/*
 * Opens the buy-subscription screen from the discover fragment with position 2 and bought_from
 * "discover_tab"; the matches variant sends position 1 and an empty source.
 */
package app.ui.home.actions

import com.ixtarel.app.R
import app.ui.util.UiHelpers

class BuySubscriptionDiscoverAction(private val discoverFragment: DiscoverFragment) : () -> Unit {

    override fun invoke() {
        discoverFragment.navController.navigate(
            R.id.buy_subscription,
            UiHelpers.bundleOfIntAndString(
                "position",
                2,
                "bought_from",
                "discover_tab"
            ),
            null
        )
    }
}
