/*
 * Verifies the SMS code for the number stored in OtpViewModel, which takes phone_code and
 * mobile_number from the arguments on first creation. onViewCreated wires the change, resend and
 * verify buttons, starts a countdown chronometer whose ticks go to OtpTimerTickListener, focuses
 * the field and starts the SMS retriever. verifyOtp sends the code. On success it stores the auth
 * token and hands the answer to VerifyOtpResponseHandler through the data store's observable
 * value; on error it re-enables verifying. reportIssue builds a support email from the number and,
 * when asked, the device details.
 */
package com.brirafen.app.ui.login

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.analytics.EventLogger
import app.analytics.UiUtils
import app.ui.home.actions.BaseFragment
import app.ui.dialogs.GenericTwoButtonDialog
import app.ui.login.listeners.OtpChangeNumberListener
import app.ui.login.listeners.OtpFailureListener
import app.ui.login.listeners.OtpFragmentCallback
import app.ui.login.listeners.OtpResendClickListener
import app.ui.login.listeners.OtpTimerTickListener
import app.ui.login.listeners.SuccessCallbackListener
import app.ui.login.listeners.VerifyOtpResponseHandler
import app.ui.login.listeners.focusOtpField
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.login.VerifyOtpResponse
import com.brirafen.app.viewmodels.HomeViewModel
import com.brirafen.app.viewmodels.OtpViewModel
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.ixtarel.app.R
import com.mobile.app.databinding.FragmentOtpBinding
import kotlinx.coroutines.launch
import javax.inject.Inject

/** The code sent by SMS: typed (or read by the SMS retriever), verified, then the account's screen by its state. */
class OtpFragment : BaseFragment() {
    @Inject lateinit var dataStore: DataStore
    @Inject lateinit var analyticsTracker: EventLogger
    lateinit var binding: FragmentOtpBinding
    // False while a code is being verified.
    @JvmField var canReport = true
    @JvmField val genericTwoButtonDialog = GenericTwoButtonDialog()
    val homeViewModel: HomeViewModel by activityViewModels()
    val otpViewModel: OtpViewModel by viewModels()
    val navController get() = findNavController()

    /**
     * Throws ClassCastException if the component does not implement OtpFragmentCallback.
     */
    override fun inject(component: Any) = (component as OtpFragmentCallback).acceptOtpFragment(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOtpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // An empty number means the view model is new. A kept view model, such as after rotation,
        // keeps its number and deadline, so the countdown is not restarted.
        if (otpViewModel.mobileNumber.isEmpty()) {
            otpViewModel.phoneCode = requireArguments().getString("phone_code").orEmpty()
            otpViewModel.mobileNumber = requireArguments().getString("mobile_number").orEmpty()
            // 60 s before the code can be reported as not received.
            otpViewModel.timerBase = SystemClock.elapsedRealtime() + 60_000L
        }
        binding.otpTitle.text = getString(R.string.otp_title, otpViewModel.phoneCode + " " + otpViewModel.mobileNumber)
        binding.changeNumber.setOnClickListener(OtpChangeNumberListener(this))
        binding.resendOtpButton.setOnClickListener(OtpResendClickListener(this))
        binding.verifyButton.setOnClickListener { verifyOtp() }
        binding.otpTimer.apply {
            // base is an elapsedRealtime deadline, so counting down shows the time left: a view
            // recreated 20 s after the first one shows 0:40.
            base = otpViewModel.timerBase
            isCountDown = true
            onChronometerTickListener = OtpTimerTickListener(this@OtpFragment, this)
            start()
        }
        // Launched in the view's lifecycle scope, so it is cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch { focusOtpField(this@OtpFragment) }
        // Errors from starting the retriever are only printed; typing the code and tapping verify
        // still work.
        try {
            SmsRetriever.getClient(requireContext()).startSmsRetriever()
                .addOnSuccessListener(SuccessCallbackListener { _: Any? -> Log.i("OTP", "SMS retriever started") })
                .addOnFailureListener(OtpFailureListener.INSTANCE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun verifyOtp() {
        val otp = binding.otpEt.text.toString().trim()
        // Ignores an empty field and taps made while a verification is running, so one code is not
        // sent twice.
        if (otp.isEmpty() || !canReport) return
        canReport = false
        binding.progressView.visibility = View.VISIBLE
        val params = hashMapOf("phone_code" to otpViewModel.phoneCode, "mobile_number" to otpViewModel.mobileNumber, "otp" to otp)
        otpViewModel.verifyOtp(params).observe(viewLifecycleOwner) { response ->
            when (response) {
                is ApiResponse.Success<VerifyOtpResponse> -> {
                    // The handler copies the answer and routes once the stored token is seen.
                    dataStore.setValue(DataStore.AUTH_TOKEN, response.data.auth_token.orEmpty())
                    // A new observer is added for each success, and it lives until the view is
                    // destroyed.
                    dataStore.observeValue().observe(viewLifecycleOwner, Observer(VerifyOtpResponseHandler(this, response.data)))
                }
                is ApiResponse.Error -> {
                    // Only an error re-allows verifying; after a success canReport stays false.
                    canReport = true
                    binding.progressView.visibility = View.GONE
                    // A null message shows an empty toast.
                    UiUtils.showToast(this, response.errorResponse.message.orEmpty())
                }
                else -> {}
            }
        }
    }

    /** Writes to support about the code, with the number and this device. */
    fun reportIssue(subject: String, withDeviceInfo: Boolean) {
        var body = "My phone number: ${otpViewModel.phoneCode} ${otpViewModel.mobileNumber}\n"
        if (withDeviceInfo) {
            // Appended after a blank line: the brand, model and device names, then the SDK level
            // as a number such as 34.
            body += "\nDevice: ${Build.BRAND}, ${Build.MODEL}, ${Build.DEVICE}\nAndroid version: ${Build.VERSION.SDK_INT}"
        }
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; the address
        // comes from the team_email string.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.team_email)))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        // The chooser is titled with the subject.
        startActivity(Intent.createChooser(intent, subject))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
