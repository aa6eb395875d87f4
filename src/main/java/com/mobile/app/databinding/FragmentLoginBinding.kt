/*
 * Looks up the login screen's three views once, when the binding is constructed. @JvmField exposes
 * them to Java as plain fields with no getters.
 */
package com.mobile.app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtarel.app.R

/** View binding of fragment_login.xml. */
class FragmentLoginBinding(@JvmField val root: ConstraintLayout) {
    @JvmField val loginButton: Button = root.findViewById(R.id.login_button)
    @JvmField val terms: TextView = root.findViewById(R.id.terms)
    @JvmField val privacy: TextView = root.findViewById(R.id.privacy)

    companion object {
        // With attach true, LayoutInflater returns parent itself, so the ConstraintLayout cast
        // then applies to parent.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentLoginBinding(inflater.inflate(R.layout.fragment_login, parent, attach) as ConstraintLayout)
    }
}
