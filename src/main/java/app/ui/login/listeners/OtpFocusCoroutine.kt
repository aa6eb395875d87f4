/*
 * After a 400 ms pause, resets the OTP screen to one empty entry field with the confirmation field
 * hidden, then focuses it and asks for the soft keyboard; it touches views, so the calling
 * coroutine must run on the main thread.
 */
package app.ui.login.listeners

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.analytics.UiUtils
import com.brirafen.app.ui.login.OtpFragment
import kotlinx.coroutines.delay

suspend fun focusOtpField(fragment: OtpFragment): Unit = with(fragment) {
    delay(400)
    binding.otpEt.setText("")
    binding.otpEtConfirm.setText("")
    binding.otpEt.visibility = View.VISIBLE
    binding.otpEtConfirm.visibility = View.GONE
    val context: Context = requireContext()
    binding.otpEt.let { editText ->
        try {
            // The keyboard is requested only if focus was granted.
            if (editText.requestFocus()) {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
        } catch (e: Exception) {
            UiUtils.logError(e)
            e.printStackTrace()
        }
    }
}
