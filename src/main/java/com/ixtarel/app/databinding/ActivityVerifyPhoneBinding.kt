/*
 * Holds the phone verification views in two groups, the phone number form and the otp part, plus a
 * support text and a progress bar, all found once at construction. The binding shows or hides
 * nothing; the caller picks which container is visible.
 */
package com.ixtarel.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

class ActivityVerifyPhoneBinding(private val rootView: View) : ViewBinding {
    /**
     * Phone number group: the containers, the country code and number fields with their hints, and
     * requestOtpButton.
     */
    val formContainer: LinearLayout = rootView.findViewById(R.id.form_container)
    val phoneNumberContainer: LinearLayout = rootView.findViewById(R.id.phone_number_container)
    val countryCodeHint: TextView = rootView.findViewById(R.id.country_code_hint)
    val editCountryCode: EditText = rootView.findViewById(R.id.edit_country_code)
    val editPhoneNumber: EditText = rootView.findViewById(R.id.edit_phone_number)
    val phoneNumberHint: TextView = rootView.findViewById(R.id.phone_number_hint)
    val requestOtpButton: Button = rootView.findViewById(R.id.request_otp_button)
    /**
     * otp group: the label, the code field, wrongOtpCode, and the verify and resend buttons.
     */
    val otpContainer: LinearLayout = rootView.findViewById(R.id.otp_container)
    val phoneNumberLabel: TextView = rootView.findViewById(R.id.phone_number_label)
    val otpEdit: EditText = rootView.findViewById(R.id.otp_edit)
    val wrongOtpCode: TextView = rootView.findViewById(R.id.wrong_otp_code)
    val verifyOtpButton: Button = rootView.findViewById(R.id.verify_otp_button)
    val resendOtpButton: Button = rootView.findViewById(R.id.resend_otp_button)
    val support: TextView = rootView.findViewById(R.id.support)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progress_bar)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityVerifyPhoneBinding(inflater.inflate(R.layout.activity_verify_phone, null))
    }
}
