/*
 * Opens the get-verified screen with isTryAgain set to true when built with isTryAgain true;
 * otherwise invoking it does nothing.
 */
package app.ui.home.actions

import com.ixtarel.app.R
import app.ui.util.UiHelpers
import com.brirafen.app.ui.home.HomeFragment

class TryAgainNavigation(
    private val isTryAgain: Boolean,
    private val host: HomeFragment
) : () -> Unit {
    override fun invoke() {
        // The flag is fixed at construction, so a given instance behaves the same on every call.
        if (isTryAgain) {
            UiHelpers.navigateWithBooleanArg(
                "isTryAgain",
                true,
                host.navController,
                R.id.start_get_verified,
                null
            )
        }
    }
}
