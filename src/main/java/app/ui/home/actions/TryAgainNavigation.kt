package app.ui.home.actions

import com.ixtarel.app.R
import app.ui.util.UiHelpers

class TryAgainNavigation(
    private val isTryAgain: Boolean,
    private val host: HomePagerFragment
) : () -> Unit {
    override fun invoke() {
        // When isTryAgain is false the call does nothing; otherwise verification opens flagged as
        // a retry.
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
