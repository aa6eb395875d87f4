package app.ui.login.listeners

import android.os.CountDownTimer
import com.brirafen.app.ui.login.LoginFragment
import kotlin.jvm.internal.Ref

// 15-second wait for remote config before the login session is sent with the built-in key and IV
class LoginCountDownTimer(
    private val makeApiCall: Ref.BooleanRef,
    private val fragment: LoginFragment
) : CountDownTimer(15000L, 1000L) {
    override fun onFinish() {
        // Cleared first, so a late remote config answer sends nothing.
        makeApiCall.element = false
        fragment.loginViewModel.sendLoginSession("YOUR_AES_KEY_HERE", "YOUR_AES_IV_HERE", true)
    }

    override fun onTick(millisUntilFinished: Long) {}
}
