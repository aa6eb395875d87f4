/*
 * When constructed with tryAgain true, opens the get-verified screen with isTryAgain set; with
 * false, invoking it does nothing.
 */
package app.ui.home.actions

import com.ixtarel.app.R
import app.ui.util.UiHelpers

class TryAgainVerificationAction(
    private val tryAgain: Boolean,
    private val discoverFragment: DiscoverFragment
) : () -> Unit {

    override fun invoke() {
        if (tryAgain) {
            UiHelpers.navigateWithBooleanArg(
                "isTryAgain",
                true,
                discoverFragment.navController,
                R.id.start_get_verified,
                null
            )
        }
    }
}
