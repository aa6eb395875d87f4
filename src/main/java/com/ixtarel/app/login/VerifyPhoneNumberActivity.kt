/*
 * Runs phone sign-in: the user picks a country code and types a number, or picks one from the
 * device hint picker, and the number goes to OtpPresenter to request a one-time code. The code is
 * then typed, or filled in from an incoming SMS, and sent back for verification. Two containers
 * take turns on screen: phoneNumberContainer for entering the number and otpContainer for the
 * code, switched by showOtpContainer and showPhoneNumberInput. phoneCodes caches the country list
 * for the picker and the code label. The SMS receiver and the resend countdown start when the code
 * step appears and are released in onDestroy.
 */
package com.ixtarel.app.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.SystemClock
import android.telephony.PhoneNumberUtils
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import com.ixtarel.app.AppApplication
import com.ixtarel.app.R
import com.ixtarel.app.banned.BannedActivity
import com.ixtarel.app.home.HomeActivity
import com.ixtarel.app.inappropriate.InappropriateActivity
import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.models.enums.ProfileState
import com.ixtarel.app.models.responses.OtpResponse
import com.ixtarel.app.models.responses.PhoneCodeResponse
import com.ixtarel.app.models.responses.SendOtpResponse
import com.ixtarel.app.onboarding.OnBoardingActivity
import com.ixtarel.app.services.MySMSBroadcastReceiver
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.phone.SmsRetriever
import java.util.concurrent.TimeUnit
import com.ixtarel.app.databinding.ActivityVerifyPhoneBinding
import com.ixtarel.app.utils.AnalyticsTracker
import com.ixtarel.app.base.BaseActivity2
import com.ixtarel.app.dialogs.ConfirmDialogFragment
import com.ixtarel.app.utils.FlagEmojiUtils
import com.ixtarel.app.preferences.PreferenceStore
import com.ixtarel.app.utils.FlagEmojiUtils as ScreenMetrics
import com.ixtarel.app.restapi.SessionCleaner

/**
 * Implements SmsListener so MySMSBroadcastReceiver can hand a retrieved code to onOtpReceived,
 * which fills the field and verifies it at once.
 */
class VerifyPhoneNumberActivity : BaseActivity2(), PhoneVerificationView,
        MySMSBroadcastReceiver.SmsListener {

    /**
     * Wired to the support view in setupViews. That view is shown by showOtpInputView and when the
     * resend countdown ends, and hidden by showPhoneNumberInput.
     */
    private fun onSendEmailClick() {
        openEmailSupport()
    }

    /**
     * Null until the SMS Retriever starts successfully. registerSmsReceiver replaces it, and
     * unregisterSmsReceiver does not reset it to null.
     */
    private var smsReceiver: MySMSBroadcastReceiver? = null
    var binding: ActivityVerifyPhoneBinding? = null
    /**
     * Created in onCreate and detached in onDestroy; every !! on it assumes onCreate has already
     * run.
     */
    private var presenter: OtpPresenter? = null
    /**
     * Country list cached by onPhoneCodesLoaded; it stays null until the first load finishes.
     */
    private var phoneCodes: ArrayList<ItemValues>? = null

    lateinit var credentialsClient: CredentialsClient
    /**
     * lateinit and created only in showOtpContainer, so each cancel call checks isInitialized
     * first.
     */
    lateinit var countDownTimer: CountDownTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerifyPhoneBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        presenter = OtpPresenter(this)
        // false loads the list quietly, so it is ready before the user opens the picker.
        presenter!!.getPhoneCodeList(false)

        credentialsClient = Credentials.getClient(this)

        // Offers the phone numbers known to the device
        val hintRequest = HintRequest.Builder().setPhoneNumberIdentifierSupported(true).build()
        // The hint picker returns its choice to onActivityResult under RC_HINT.
        val intent = credentialsClient.getHintPickerIntent(hintRequest)
        try {
            // If the picker cannot be launched, the exception is ignored and the user types the
            // number by hand.
            startIntentSenderForResult(intent.intentSender, RC_HINT, null, 0, 0, 0)
        } catch (e: IntentSender.SendIntentException) {
        }

        setupViews()
    }

    /**
     * Goes back from the code step to number entry: stops listening for SMS, hides the code-only
     * and support views and clears any typed code.
     */
    private fun showPhoneNumberInput() {
        unregisterSmsReceiver()

        binding!!.phoneNumberContainer.visibility = View.VISIBLE
        binding!!.otpContainer.visibility = View.GONE
        binding!!.support.visibility = View.GONE
        binding!!.phoneNumberHint.visibility = View.GONE
        binding!!.countryCodeHint.visibility = View.GONE
        binding!!.otpEdit.setText("")

        // The delay lets the container become visible before the synthetic tap focuses the field.
        Handler().postDelayed(this::focusPhoneFieldAndSelect, 200)
    }

    /**
     * Reached from the resend button. Yes requests a fresh code through requestOtp, and No goes
     * back to number entry.
     */
    private fun confirmPhoneNumber() {
        val phoneNumberText = binding!!.editPhoneNumber.text.toString()

        val code = binding!!.editCountryCode.text.toString()

        val fragment = ConfirmDialogFragment()

        // The message joins the raw country field text and the number, for example a flag emoji, a
        // space, +91 and then the digits.
        fragment.setMessage(code + phoneNumberText, "Is this your phone number?", "Yes")
        fragment.setNegativeText("No")
        fragment.setListener(object : ConfirmDialogFragment.OnConfirmListener {

            override fun onConfirm(yes: Boolean) {
                if (yes) {
                    onPhoneNumberConfirmed()
                } else {
                    onPhoneNumberRejected()
                }
            }
        })

        // show can throw once the activity state has been saved; the dialog is then skipped
        // without notice.
        try {
            fragment.show(supportFragmentManager, "")
        } catch (ignored: Exception) {
        }
    }

    private fun verifyOtp() {
        val phoneNumberText = binding!!.editPhoneNumber.text.toString()

        val code = binding!!.editCountryCode.text.toString()

        val otp = binding!!.otpEdit.text.toString()

        // Needs a non-empty code, number and country field. Otherwise it returns without any
        // feedback to the user.
        if (otp.length <= 0 || phoneNumberText == null || phoneNumberText.isEmpty() || code.isEmpty()) {
            return
        }

        val data = HashMap<String, String>()

        data["mobile_number"] = phoneNumberText
        // The country field holds a flag emoji, a space and the code, so cutting from the first +
        // keeps only the dialling code; the default text gives +91. The field must contain a +.
        data["phone_code"] = code.substring(code.indexOf("+"))
        data["otp"] = otp
        presenter!!.verifyOtp(data)
    }

    private fun requestOtp() {
        val phoneNumberText = binding!!.editPhoneNumber.text.toString()

        val code = binding!!.editCountryCode.text.toString()

        // The number must have more than seven characters and pass isGlobalPhoneNumber. For
        // example 98765432 (eight digits) passes the length test, while 9876543 does not. Rejected
        // input returns silently.
        if (phoneNumberText == null || phoneNumberText.length <= 7 || !PhoneNumberUtils.isGlobalPhoneNumber(
                phoneNumberText
            ) || code.isEmpty()
        ) {
            return
        }

        val data = HashMap<String, String>()

        data["mobile_number"] = phoneNumberText
        data["phone_code"] = code.substring(code.indexOf("+"))
        presenter!!.sendOtp(data)
    }

    private fun onPhoneNumberRejected() {
        showPhoneNumberInput()
    }

    private fun onPhoneNumberConfirmed() {
        requestOtp()
    }

    // Simulated tap so that the OTP field takes focus and opens the keyboard
    @SuppressLint("ClickableViewAccessibility")
    private fun tapOtpFieldAfterSend() {
        // A DOWN then UP pair at the view's top-left corner, both stamped with the current uptime,
        // acts as a click on the field.
        binding!!.otpEdit.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                0f,
                0f,
                0
            )
        )
        binding!!.otpEdit.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP,
                0f,
                0f,
                0
            )
        )
    }

    /**
     * Makes the same synthetic DOWN/UP tap as for the code field, then puts the cursor after the
     * last character so editing continues at the end.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun focusPhoneFieldAndSelect() {
        binding!!.editPhoneNumber.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                0f,
                0f,
                0
            )
        )
        binding!!.editPhoneNumber.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP,
                0f,
                0f,
                0
            )
        )
        binding!!.editPhoneNumber.setSelection(binding!!.editPhoneNumber.text.length)
    }

    /**
     * Makes the same tap as tapOtpFieldAfterSend; showOtpInputView uses it so a new code can be
     * typed right away.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun tapOtpFieldAfterDelay() {
        binding!!.otpEdit.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                0f,
                0f,
                0
            )
        )
        binding!!.otpEdit.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP,
                0f,
                0f,
                0
            )
        )
    }

    /**
     * Prefills a support email with the number shown on the code screen plus device brand, model,
     * device name and SDK level. ACTION_SENDTO with a mailto: URI limits the chooser to email
     * apps.
     */
    private fun openEmailSupport() {
        val phone = binding!!.phoneNumberLabel.text
        var body =
            "My phone number: $phone\n\n\n\nDo not erase the information below -\n"
        val deviceName = Build.BRAND + ", " + Build.MODEL + ", " +
                Build.DEVICE
        body = "$body\nDevice: $deviceName"
        body = body + "\nAndroid version: " + Build.VERSION.SDK_INT.toString()
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app.example"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "OTP issue")
        emailIntent.putExtra(Intent.EXTRA_TEXT, body)
        startActivity(
            Intent.createChooser(
                emailIntent,
                "Choose an Email client :"
            )
        )
    }

    private fun showCountryCodePicker() {
        val fragment = CountryCodeDialogFragment()
        // Choosing a country rewrites the field as flag emoji, space and code, the same format
        // that requestOtp and verifyOtp cut at the +.
        fragment.setListener(object : CountryCodeDialogFragment.OnItemSelectedListener() {

            override fun onItemSelected(country: ItemValues, ref: String?) {
                binding!!.editCountryCode.setText(
                    FlagEmojiUtils.toFlagEmoji(country.country_short_name!!) + " " + country.code
                )
            }

            override fun onValueSelected(s: String, ref: String?) {

            }
        })

        fragment.setData(phoneCodes, "SHOW_PHONE_CODE_LIST", "Country\nCodes")

        try {
            fragment.show(supportFragmentManager, "")
        } catch (ignored: Exception) {
        }

    }

    /**
     * The resend button goes through the confirmation dialog instead of sending straight away, and
     * tapping the number label returns to number entry.
     */
    private fun setupViews() {
        binding!!.editCountryCode.setOnClickListener { _ -> onCountryPickerClick() }
        binding!!.requestOtpButton.setOnClickListener { _ -> onRequestOtpClick() }
        binding!!.verifyOtpButton.setOnClickListener { _ -> onVerifyClick() }
        binding!!.resendOtpButton.setOnClickListener { _ -> onConfirmPhoneClick() }
        binding!!.phoneNumberLabel.setOnClickListener { _ -> onEditPhoneClick() }
        binding!!.support.setOnClickListener { _ -> onSendEmailClick() }
        binding!!.editPhoneNumber.requestFocus()

        val params = binding!!.formContainer.layoutParams as RelativeLayout.LayoutParams
        // Pushes the form down by a tenth of the screen height; for example, a 2400 px tall screen
        // gives 240 px.
        params.topMargin = (ScreenMetrics.screenHeight() * 0.1).toInt()
        binding!!.formContainer.layoutParams = params


        // The default country code is +91; whatever follows the + is what gets sent.
        binding!!.editCountryCode.setText(FlagEmojiUtils.toFlagEmoji("in") + " +91")
    }

    private fun onCountryPickerClick() {
        // With no cached list, it fetches with showList true, so onPhoneCodesLoaded opens the
        // picker when the list arrives; otherwise the picker opens at once.
        if (phoneCodes == null || phoneCodes!!.isEmpty()) {
            presenter!!.getPhoneCodeList(true)
        } else {
            showCountryCodePicker()
        }
    }

    private fun onRequestOtpClick() {
        requestOtp()
    }

    private fun onVerifyClick() {
        verifyOtp()
    }

    private fun onConfirmPhoneClick() {
        confirmPhoneNumber()
    }

    private fun onEditPhoneClick() {
        showPhoneNumberInput()
    }

    /**
     * Among the calls in this class, only the one from the country field click passes showList as
     * true.
     */
    override fun onPhoneCodesLoaded(phoneCodeResponse: PhoneCodeResponse, showList: Boolean) {
        this.phoneCodes = phoneCodeResponse.phoneCodesList
        if (showList) showCountryCodePicker()
    }

    override fun showProgress() {
        binding!!.progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding!!.progressBar.visibility = View.GONE
    }

    override fun showMessage(message: String?) {

        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Shows the wrong-code message and the support link, then refocuses the code field after 200
     * ms so a new code can be typed.
     */
    override fun showOtpInputView() {
        binding!!.wrongOtpCode.visibility = View.VISIBLE
        binding!!.support.visibility = View.VISIBLE


        binding!!.otpEdit.postDelayed({
            tapOtpFieldAfterDelay()
        }, 200)
    }

    override fun onOtpVerified(otpResponse: OtpResponse) {

        // Clears every stored preference before saving the new token, stage and profile state, so
        // no values from an earlier session remain.
        val appPrefs = PreferenceStore

        appPrefs.getInstance().clear()

        appPrefs.getInstance().putString("AUTH_TOKEN", otpResponse.authToken)
        appPrefs.getInstance().putString("APPLICATION_STAGE", otpResponse.applicationStage)
        appPrefs.getInstance().putString("PROFILE_STATE", otpResponse.profileState)


        SessionCleaner.clear()
        AnalyticsTracker.trackEvent("joined")

        // A null profile state logs a registration event and opens onboarding. Banned and
        // inappropriate-image states get their own screens, and any other state goes to home.
        if (otpResponse.profileState == null) {
            AppApplication.getEventLogger().logEvent("fb_mobile_complete_registration")
            val intent = Intent(this, OnBoardingActivity::class.java)
            // CLEAR_TASK with NEW_TASK empties the back stack. The banned and inappropriate
            // screens are started without these flags, so there only this activity is finished.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        } else if (otpResponse.profileState == ProfileState.banned_state.name) {
            startActivity(Intent(this, BannedActivity::class.java))
            finish()
        } else if (otpResponse.profileState == ProfileState.image_inappropriate.name) {
            startActivity(Intent(this, InappropriateActivity::class.java))
            finish()
        } else {
            val intent =
                Intent(this, HomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }
    }

    /**
     * Switches to the code step: starts listening for SMS, shows the number from the response and
     * restarts the 60-second resend countdown.
     */
    override fun showOtpContainer(response: SendOtpResponse) {
        startSmsListener()

        binding!!.otpContainer.visibility = View.VISIBLE
        binding!!.phoneNumberContainer.visibility = View.GONE

        binding!!.editPhoneNumber.setText(response.mobileNumber)

        if (phoneCodes != null) {
            for (c in phoneCodes!!) {
                // The matching country's flag is put before the code. If no entry matches, the
                // field keeps its earlier text.
                if (c.code == response.phone_code) {

                    binding!!.editCountryCode.setText(
                        FlagEmojiUtils.toFlagEmoji(c.country_short_name!!) + " " + response.phoneCode
                    )
                }
            }
        } else {
            // With no cached list, the field gets the bare code and the list is loaded quietly for
            // later use.
            binding!!.editCountryCode.setText(response.phoneCode)
            presenter!!.getPhoneCodeList(false)
        }

        // openEmailSupport also puts this label text into the support email.
        binding!!.phoneNumberLabel.text =
            response.phoneCode + " " + response.mobileNumber

        binding!!.otpEdit.postDelayed({
            tapOtpFieldAfterSend()
        }, 200)

        binding!!.wrongOtpCode.visibility = View.GONE

        // Cancels any earlier countdown so that a resend does not leave two timers updating the
        // button.
        if(this::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }

        binding!!.resendOtpButton.setTextColor(ResourcesCompat.getColor(resources, R.color.text_color_primary, null))

        // Runs for 60 s with 1 s ticks. The button stays disabled and shows mm:ss until time runs
        // out.
        countDownTimer = object: CountDownTimer(60000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // A tick with less than one second left gives 0 here. For example, 800 ms left
                // takes the else branch and enables the button before onFinish.
                if(millisUntilFinished / 1000 > 0) {
                    binding!!.resendOtpButton.isClickable = false
                    binding!!.resendOtpButton.isEnabled = false
                    val hmsTemplate = "%02d:%02d"
                    // For example, 59000 ms left gives 0 minutes and 59 seconds, shown as 00:59.
                    val hms = String.format(
                        hmsTemplate,
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                    )
                    binding!!.resendOtpButton.text = hms
                } else {
                    binding!!.resendOtpButton.isClickable = true
                    binding!!.resendOtpButton.isEnabled = true
                    binding!!.resendOtpButton.text = "Resend OTP"
                    binding!!.resendOtpButton.setTextColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
                    binding!!.support.visibility = View.VISIBLE
                }
            }

            // Sets the same end state as the sub-second tick branch, so the button ends up enabled
            // wherever the last tick fell.
            override fun onFinish() {
                binding!!.resendOtpButton.isClickable = true
                binding!!.resendOtpButton.isEnabled = true
                binding!!.resendOtpButton.text = "Resend OTP"
                binding!!.support.visibility = View.VISIBLE
                binding!!.resendOtpButton.setTextColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
            }
        }.start()
    }

    /**
     * Releases the presenter, the receiver and the timer so that none of them updates the binding
     * after the activity is gone.
     */
    override fun onDestroy() {
        presenter!!.detach()
        unregisterSmsReceiver()
        if (this::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        super.onDestroy()
    }

    override fun onTimeout() {

    }

    // Waits for the verification SMS through the SMS Retriever API
    private fun startSmsListener() {
        // An exception while getting the client is only printed; the code can still be typed by
        // hand.
        try {
            val client = SmsRetriever.getClient(this)

            val task = client.startSmsRetriever()
            // The receiver is registered only after the retriever has started successfully.
            task.addOnSuccessListener { t -> registerSmsReceiver(t) }
            task.addOnFailureListener { e -> logSmsListenerError(e) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces any existing receiver. SEND_PERMISSION limits delivery to senders holding that
     * permission, and RECEIVER_EXPORTED lets broadcasts from outside this app reach it.
     */
    private fun registerSmsReceiver(t: Void?) {
        unregisterSmsReceiver()
        smsReceiver = MySMSBroadcastReceiver()
        smsReceiver!!.setListener(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, RECEIVER_EXPORTED)
    }

    override fun onSmsError(message: String) {

    }

    /**
     * Fills the field and verifies at once, then stops listening because one code is enough.
     */
    override fun onOtpReceived(otp: String) {
        binding!!.otpEdit.setText(otp)
        verifyOtp()

        unregisterSmsReceiver()
    }

    private fun unregisterSmsReceiver() {
        if (smsReceiver != null) {
            try {
                unregisterReceiver(smsReceiver)
            } catch (ignored: Exception) {
            }

        }
    }

    private fun logSmsListenerError(e: Exception) {
        e.message
    }

    /**
     * A number picked in the hint dialog is sent for a code at once, without requestOtp's length,
     * format and country checks. Cancelling the picker leaves the screen on manual entry.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_HINT) {
            if (resultCode == Activity.RESULT_OK) {
                val credential = data!!.getParcelableExtra<Credential>("com.google.android.gms.credentials.Credential")
                if (credential != null) {
                    val number = credential.id
                    val data = HashMap<String, String>()
                    data["phone_number"] = number

                    presenter!!.sendOtp(data)
                }

                credential?.id
            }
        }
    }

    companion object {

        /**
         * Links the hint picker started in onCreate to its result in onActivityResult.
         */
        private const val RC_HINT = 101
    }
}
