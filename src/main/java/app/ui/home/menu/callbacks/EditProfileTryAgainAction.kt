package app.ui.home.menu.callbacks

import com.ixtarel.app.R
import com.brirafen.app.ui.home.menu.EditProfileFragment
import app.ui.util.UiHelpers

// Edit Profile "Try Again": open get verified with isTryAgain set
class EditProfileTryAgainAction(private val isTryAgain: Boolean, private val fragment: EditProfileFragment) : () -> Unit {
    override fun invoke() {
        // When isTryAgain is false this does nothing. The argument passed on is always true.
        if (isTryAgain) {
            UiHelpers.navigateWithBooleanArg("isTryAgain", true,
                fragment.navController, R.id.start_get_verified, null)
        }
    }
}
