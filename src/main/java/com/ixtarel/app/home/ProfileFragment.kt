/*
 * A fragment that builds its layout in code from the ProfileModel given to setProfile. Subclasses
 * add views after the standard ones through addActions, which runs at the end of each bind.
 */
package com.ixtarel.app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixtarel.app.models.entities.ProfileModel

/** A profile shown over a list: name and age, the request's note, the general information; Close goes back. */
open class ProfileFragment : Fragment() {
    protected var shown: ProfileModel? = null
    protected lateinit var content: LinearLayout

    /**
     * Only stores the profile. Nothing is shown until onCreateView runs bind, or until a subclass
     * calls bind again.
     */
    fun setProfile(profile: ProfileModel?) {
        shown = profile
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        content = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            setBackgroundColor(0xFFFFFFFF.toInt())
            // Being clickable, the page takes the taps itself instead of letting them reach the
            // list underneath.
            isClickable = true
        }
        bind()
        return content
    }

    protected fun bind() {
        // Clearing first makes a repeated bind rebuild the views instead of appending. With no
        // profile, the page stays empty.
        content.removeAllViews()
        val p = shown ?: return
        content.addView(TextView(requireContext()).apply { text = HomeTabFragment.name(p); textSize = 24f })
        // A missing note or missing general information is left out rather than shown blank.
        listOfNotNull(p.reply_message, p.generalInformation?.generalInfoFull).forEach { content.addView(TextView(requireContext()).apply { text = it }) }
        content.addView(Button(requireContext()).apply { text = "Close"; setOnClickListener { activity?.onBackPressed() } })
        addActions()
    }

    protected open fun addActions() {}
}
