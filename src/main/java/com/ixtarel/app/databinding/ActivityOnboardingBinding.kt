package com.ixtarel.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

class ActivityOnboardingBinding(private val rootView: View) : ViewBinding {
    val progressBar: ProgressBar = rootView.findViewById(R.id.progress_bar)
    val contentLayout: FrameLayout = rootView.findViewById(R.id.content_layout)
    val continueButton: Button = rootView.findViewById(R.id.continue_button)
    val loadingOverlay: FrameLayout = rootView.findViewById(R.id.loading_overlay)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityOnboardingBinding(inflater.inflate(R.layout.activity_onboarding, null))
    }
}
