/*
 * Finds the phone-number screen's code label, number input and continue button once under root and
 * exposes them to Java as plain fields.
 */
package com.mobile.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.ixtarel.app.R

/** View binding of fragment_phone_number.xml. */
class FragmentPhoneNumberBinding(@JvmField val root: View) {
    @JvmField val phoneCode: TextView = root.findViewById(R.id.phone_code)
    @JvmField val phoneNumberInput: EditText = root.findViewById(R.id.phone_number_input)
    @JvmField val continueButton: Button = root.findViewById(R.id.continue_button)

    companion object {
        // With attach true, root is parent itself, since LayoutInflater returns it, and the three
        // lookups search everything under it.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentPhoneNumberBinding(inflater.inflate(R.layout.fragment_phone_number, parent, attach))
    }
}
