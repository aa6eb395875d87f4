/*
 * A fragment that checks its inputs when submit is tapped and passes them to the listener, with an
 * age worked out from the birth date. When its view is created, it asks the hosting
 * OnBoardingActivity for location permission. setCountryCode shows a place, or a fallback text,
 * whenever it is called.
 */
package com.ixtarel.app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixtarel.app.R
import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeFormatter

/** Onboarding's first step: name, email, gender and date of birth (the age is worked out from it); asks for the location meanwhile. */
class BasicInfoFragment : Fragment() {

    interface Listener {
        fun onBasicInfoSubmitted(userName: String?, emailAddress: String?, gender: String?, dob: String?, age: Int)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_onboarding_basic_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.submit_button).setOnClickListener { submit(view) }
        (activity as? OnBoardingActivity)?.requestLocationPermission()
    }

    private fun submit(view: View) {
        val name = view.findViewById<EditText>(R.id.name_edit).text.toString().trim()
        val email = view.findViewById<EditText>(R.id.email_edit).text.toString().trim()
        val dob = view.findViewById<EditText>(R.id.dob_edit).text.toString().trim()
        // Gender is null when neither button is checked.
        val gender = when {
            view.findViewById<android.widget.RadioButton>(R.id.male_button).isChecked -> "male"
            view.findViewById<android.widget.RadioButton>(R.id.female_button).isChecked -> "female"
            else -> null
        }
        // Text that does not parse as dd/MM/yyyy becomes null. For example, 2000-01-01 fails.
        val date = try { LocalDate.parse(dob, DateTimeFormatter.ofPattern("dd/MM/yyyy")) } catch (e: Exception) { null }
        val error = view.findViewById<TextView>(R.id.error_text)
        // The checks run in order and only the first problem is shown. The email is never checked,
        // and a future birth date counts as invalid.
        when {
            name.isEmpty() -> error.text = "Enter your first name"
            gender == null -> error.text = "Choose your gender"
            date == null || date.isAfter(LocalDate.now()) -> error.text = "Enter your date of birth as dd/mm/yyyy"
            else -> {
                error.text = ""
                // An empty email is sent as null, and dob is the raw text rather than the parsed
                // date. Period.between counts only completed years, so the age goes up on the
                // birthday itself.
                listener?.onBasicInfoSubmitted(name, email.ifEmpty { null }, gender, dob, Period.between(date, LocalDate.now()).years)
            }
        }
    }

    /** The place of the location fix, or null when none could be had. */
    fun setCountryCode(countryCode: String?) {
        // Does nothing before the view exists.
        view?.findViewById<TextView>(R.id.location_text)?.text = if (countryCode == null) "Location unavailable" else "Location: $countryCode"
    }
}
