/*
 * Holds the OTP screen's views, each found once under root: two code inputs, a Chronometer timer,
 * the resend controls, the verify button and a progress view. Every field is non-null, so a layout
 * lacking one of these ids fails as soon as the binding is built.
 */
package com.mobile.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Chronometer
import android.widget.EditText
import android.widget.TextView
import com.ixtarel.app.R

/** View binding of fragment_otp.xml. */
class FragmentOtpBinding(@JvmField val root: View) {
    @JvmField val otpTitle: TextView = root.findViewById(R.id.otp_title)
    @JvmField val changeNumber: TextView = root.findViewById(R.id.change_number)
    @JvmField val otpEt: EditText = root.findViewById(R.id.otp_et)
    @JvmField val otpEtConfirm: EditText = root.findViewById(R.id.otp_et_confirm)
    @JvmField val otpTimer: Chronometer = root.findViewById(R.id.otp_timer)
    @JvmField val resendOtpLabel: TextView = root.findViewById(R.id.resend_otp_label)
    @JvmField val resendOtpButton: TextView = root.findViewById(R.id.resend_otp_button)
    @JvmField val verifyButton: Button = root.findViewById(R.id.verify_button)
    @JvmField val progressView: View = root.findViewById(R.id.progress_view)

    companion object {
        // Unlike the login binding, root is any View, so no cast is needed. With attach true, the
        // view returned is parent, and the lookups search its whole subtree.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentOtpBinding(inflater.inflate(R.layout.fragment_otp, parent, attach))
    }
}
