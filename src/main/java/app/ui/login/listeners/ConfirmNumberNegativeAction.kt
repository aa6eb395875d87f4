package app.ui.login.listeners

import com.brirafen.app.ui.login.OtpFragment

/** "No, not my number": back to the phone number screen to change it. */
class ConfirmNumberNegativeAction(private val fragment: OtpFragment) : () -> Unit {
    override fun invoke() {
        fragment.navController.popBackStack()
    }
}
