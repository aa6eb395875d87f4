/*
 * Lets the user pick a country calling code from a server list and submit a phone number to get an
 * OTP. A tap on the code field fetches the list and shows a dialog. The choice is stored in the
 * activity-scoped HomeViewModel, so other screens of the activity read the same values.
 * requestSmsCode races a 15-second timer against a remote-config fetch. Both paths lead to
 * addDeviceInfoAndSend, which attaches an App Check token and calls sendOtp. sendOtp moves to the
 * OTP screen on success, or re-enables the continue button and shows a toast on error.
 */
package com.brirafen.app.ui.login

import android.app.AlertDialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.analytics.UiUtils
import app.ui.home.actions.BaseFragment
import app.ui.login.listeners.ObserverFunctionAdapter
import app.ui.login.listeners.PhoneNumberCallback
import app.ui.login.listeners.PhoneNumberClickListener
import app.ui.login.listeners.PhoneNumberConfigListener
import app.ui.login.listeners.PhoneNumberFailureListener
import app.ui.login.listeners.PhoneNumberSubmitListener
import app.ui.login.listeners.SuccessFunctionListener
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.login.PhoneCode
import com.brirafen.app.data.response.login.PhoneCodeResponse
import com.brirafen.app.viewmodels.HomeViewModel
import com.brirafen.app.viewmodels.PhoneNumberViewModel
import com.google.firebase.appcheck.AppCheckToken
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixtarel.app.R
import com.mobile.app.databinding.FragmentPhoneNumberBinding
import kotlin.jvm.internal.Ref

/** Phone number entry: country code from the server's list, the number, then an OTP is requested. */
class PhoneNumberFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; any use before then throws, since it is lateinit.
     */
    lateinit var binding: FragmentPhoneNumberBinding
    // The number is checked (and its errors shown) on submit.
    @JvmField var showErrors = true
    /**
     * Activity scope lets the selected code, its length bounds and the entered number outlive this
     * fragment.
     */
    val homeViewModel: HomeViewModel by activityViewModels()
    private val phoneNumberViewModel: PhoneNumberViewModel by viewModels()
    /**
     * Kept so onDestroyView can cancel a pending 15-second wait once the view is gone.
     */
    private var smsTimer: CountDownTimer? = null

    override fun inject(component: Any) = (component as PhoneNumberCallback).acceptPhoneNumberFragment(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPhoneNumberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        smsTimer?.cancel()
        smsTimer = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Shows whatever code was chosen earlier in this activity, so coming back keeps the
        // previous choice.
        binding.phoneCode.text = homeViewModel.phoneCode
        binding.phoneCode.setOnClickListener {
            // Every tap asks for the list again; responses other than Success and Error fall
            // through the when and change nothing.
            phoneNumberViewModel.getPhoneCodes().observe(viewLifecycleOwner, ObserverFunctionAdapter { response: Any? ->
                when (response) {
                    is ApiResponse.Success<*> -> showPhoneCodes((response.data as PhoneCodeResponse).codes)
                    is ApiResponse.Error -> UiUtils.showToast(this, response.errorResponse.message.orEmpty())
                }
            })
        }
        binding.continueButton.setOnClickListener(PhoneNumberSubmitListener(this))
        binding.root.setOnClickListener(PhoneNumberClickListener.INSTANCE)
    }

    /**
     * Each dialog row reads as the country prefix, the name, then the code in parentheses; the
     * tapped index selects the same element of codes.
     */
    private fun showPhoneCodes(codes: List<PhoneCode>) {
        AlertDialog.Builder(requireContext())
            .setItems(codes.map { "${UiUtils.countryPrefix(it.country_short_name.orEmpty())} ${it.name} (${it.code})" }.toTypedArray()) { _, i ->
                val code = codes[i]
                // The whole list and the chosen entry's id, label and min/max lengths all go to
                // the shared view model in one step.
                homeViewModel.codeList = codes
                homeViewModel.phoneCodeId = code.id
                // Uses the same prefix as the dialog row but leaves out the country name.
                homeViewModel.phoneCode = UiUtils.countryPrefix(code.country_short_name.orEmpty()) + " " + code.code
                homeViewModel.minPhoneLength = code.min_length
                homeViewModel.maxPhoneLength = code.max_length
                binding.phoneCode.text = homeViewModel.phoneCode
            }
            .show()
    }

    /** Waits up to 15 s for remote config's AES key and IV, then sends with the built-in ones. */
    fun requestSmsCode(params: HashMap<String, Any?>) {
        // A mutable boolean that both the timer callback and PhoneNumberConfigListener hold; it
        // starts true and the timer clears it when it fires.
        val makeApiCall = Ref.BooleanRef().apply { element = true }
        // 15000 ms total with 1000 ms ticks; onTick does nothing, so only expiry matters.
        val timer = object : CountDownTimer(15000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                makeApiCall.element = false
                // The timer expired first, so the request goes out with the built-in key and IV,
                // and usingDefaultKeys marks that case.
                addDeviceInfoAndSend(params, "YOUR_AES_KEY_HERE", "YOUR_AES_IV_HERE", true)
            }
        }.start()
        smsTimer = timer
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // The fetch result, the shared flag, the running timer and params all go to
        // PhoneNumberConfigListener, which decides how to continue.
        remoteConfig.fetchAndActivate().addOnCompleteListener { PhoneNumberConfigListener(makeApiCall, timer, remoteConfig, this, params).onComplete(it) }
    }

    /** Adds the App Check token of this device; without one the OTP is asked for with an empty token. */
    fun addDeviceInfoAndSend(params: HashMap<String, Any?>, aesKey: String, aesIv: String, usingDefaultKeys: Boolean) {
        // forceRefresh is false, so a cached token that is still valid is reused instead of
        // minting a new one.
        FirebaseAppCheck.getInstance().getAppCheckToken(false)
            .addOnSuccessListener(SuccessFunctionListener { token: Any? ->
                params["app_check_device_token"] = (token as AppCheckToken).token
                sendOtp(params, aesKey, aesIv, usingDefaultKeys)
            })
            .addOnFailureListener(PhoneNumberFailureListener(params, this, aesKey, aesIv, usingDefaultKeys))
    }

    fun sendOtp(params: HashMap<String, Any?>, aesKey: String, aesIv: String, usingDefaultKeys: Boolean) {
        // Remote config or App Check may answer after the view is gone; viewLifecycleOwner would throw.
        if (view == null) return
        // The continue button is re-enabled on both outcomes; other response states leave it as it
        // is.
        phoneNumberViewModel.sendOtp(params, aesKey, aesIv, usingDefaultKeys).observe(viewLifecycleOwner, ObserverFunctionAdapter { response: Any? ->
            when (response) {
                is ApiResponse.Success<*> -> {
                    binding.continueButton.isEnabled = true
                    // toString on a missing key stores the text "null" rather than failing.
                    homeViewModel.mobileNumber = params["mobile_number"].toString()
                    // The OTP screen gets the code and number that were just sent, taken from the
                    // same params map.
                    findNavController().navigate(R.id.otpFragment,
                        bundleOf("phone_code" to params["phone_code"], "mobile_number" to params["mobile_number"]))
                }
                is ApiResponse.Error -> {
                    binding.continueButton.isEnabled = true
                    UiUtils.showToast(this, response.errorResponse.message.orEmpty())
                }
            }
        })
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
