/*
 * Exercises the phone verification screen against the backend stub, covering the country code
 * list, number validation, SMS retrieval filling in the code, a wrong code, a new number routed to
 * onboarding, and the resend prompt. The backend and the activity are both built in field
 * initializers, so every test starts with a fresh server and a fresh screen. requestOtp enters a
 * number and reports whether the code section became visible, and started consumes the next
 * activity the screen launched. The NATIVE graphics mode lets AppRun.screenshot render real
 * pixels.
 */
package com.ixtarel.app.login

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.ixtarel.app.AppRun
import com.ixtarel.app.home.HomeActivity
import com.ixtarel.app.onboarding.OnBoardingActivity
import com.ixtarel.app.preferences.PreferenceStore
import com.ixtarel.app.services.MySMSBroadcastReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The older phone verification, started by the host with an explicit intent; the backend stand-in answers. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VerifyPhoneNumberActivityTest {
    /**
     * Declared first, so the backend is running before the activity below is set up.
     */
    private val backend = AppRun.startBackend()
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(VerifyPhoneNumberActivity::class.java,
        Intent(app, VerifyPhoneNumberActivity::class.java)).setup().get()
    /**
     * A getter, so binding is read from the activity on every use; the !! fails if it was cleared.
     */
    private val binding get() = activity.binding!!

    @After
    fun stop() = backend.stop()

    /** Types the number and taps "Get OTP"; true when the code screen opens. */
    private fun requestOtp(number: String): Boolean {
        binding.editPhoneNumber.setText(number)
        binding.requestOtpButton.performClick()
        // Returns await's result instead of asserting it, so callers can check refusals as false.
        return AppRun.await { binding.otpContainer.visibility == View.VISIBLE }
    }

    /**
     * Consumes the next started intent; the result is null when nothing was started.
     */
    private fun started() = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun pickCountryCode() {
        binding.editCountryCode.performClick()
        AppRun.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Item 1 of the country list must leave the code field ending in " +1".
        list.performItemClick(list, 1, 1)
        assertTrue(binding.editCountryCode.text.endsWith(" +1"))
    }

    @Test
    fun requestOtpRefusesEmptyAndInvalidNumbers() {
        // Empty and five-digit inputs keep the code section hidden; the ten-digit number shows it,
        // and the label adds "+91 " in front.
        assertEquals(false, requestOtp(""))
        assertEquals(false, requestOtp("12345"))
        assertTrue(requestOtp("9876500001"))
        assertEquals("+91 9876500001", binding.phoneNumberLabel.text.toString())
        AppRun.screenshot(binding.root, File("target/verify-phone-otp.png"))
    }

    @Test
    fun receivedSmsFillsTheCodeAndVerifies() {
        requestOtp("9876500001")
        // The backend keys its generated codes by the full number with the +91 prefix.
        val otp = backend.state.otps["+919876500001"]!!
        // Play services (absent here) answers startSmsRetriever: its success registers the receiver.
        VerifyPhoneNumberActivity::class.java.getDeclaredMethod("registerSmsReceiver", Void::class.java)
            .apply { isAccessible = true }.invoke(activity, null)
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is MySMSBroadcastReceiver })
        // A SUCCESS status plus a message containing the code, sent with SEND_PERMISSION so only a
        // receiver registered for that permission gets it; the code must be parsed out of the
        // message text.
        activity.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is $otp"), SmsRetriever.SEND_PERMISSION)
        assertTrue(AppRun.await { activity.isFinishing })
        assertEquals(otp, binding.otpEdit.text.toString())
        assertEquals(HomeActivity::class.java.name, started())
    }

    @Test
    fun wrongCodeIsRefused() {
        requestOtp("9876500001")
        // Picks a code sure to differ from the real one: "1111" only when the real code is "0000",
        // otherwise "0000".
        binding.otpEdit.setText(if (backend.state.otps["+919876500001"] == "0000") "1111" else "0000")
        binding.verifyOtpButton.performClick()
        assertTrue(AppRun.await { binding.wrongOtpCode.visibility == View.VISIBLE })
        // A refused code launches no activity, so started() returns null.
        assertNull(started())
    }

    @Test
    fun newNumberGoesToOnboarding() {
        // This number has no account, so verifying it routes to onboarding and stores a token.
        requestOtp("9876512345")
        binding.otpEdit.setText(backend.state.otps["+919876512345"])
        binding.verifyOtpButton.performClick()
        assertTrue(AppRun.await { activity.isFinishing })
        assertEquals(OnBoardingActivity::class.java.name, started())
        assertTrue(PreferenceStore.getInstance().getString("AUTH_TOKEN", null) != null)
    }

    @Test
    fun resendAsksYesSendsAgainNoEditsNumber() {
        assertTrue(requestOtp("9876500001"))
        // Local helper: taps resend, waits for the dialog, then presses the given button.
        fun resend(button: Int) {
            binding.resendOtpButton.performClick()
            AppRun.await { ShadowDialog.getLatestDialog()?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        }
        // Removing the stored code first means the non-null check below proves a new code was
        // requested.
        backend.state.otps.remove("+919876500001")
        resend(DialogInterface.BUTTON_POSITIVE)
        assertTrue(AppRun.await { backend.state.otps["+919876500001"] != null })
        assertEquals(View.VISIBLE, binding.otpContainer.visibility)
        // The negative answer returns to number entry instead of sending again.
        resend(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(AppRun.await { binding.phoneNumberContainer.visibility == View.VISIBLE })
    }
}
