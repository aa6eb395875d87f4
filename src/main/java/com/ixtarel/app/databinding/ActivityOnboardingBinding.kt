/*
 * Finds the onboarding content layout, progress bar, continue button and loading overlay at
 * construction. inflate passes no parent, so the root's layout_ attributes are not applied.
 */
package com.ixtarel.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

/** View binding of activity_onboarding.xml. */
class ActivityOnboardingBinding(private val rootView: View) : ViewBinding {
    val contentLayout: RelativeLayout = rootView.findViewById(R.id.content_layout)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progress_bar)
    val continueButton: Button = rootView.findViewById(R.id.continue_button)
    /**
     * A plain View; this binding leaves its visibility, and that of progressBar, to the caller.
     */
    val loadingOverlay: View = rootView.findViewById(R.id.loading_overlay)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityOnboardingBinding(inflater.inflate(R.layout.activity_onboarding, null))
    }
}
