/*
 * Wraps an already inflated edit-profile fragment view, finding each child once by id in the
 * constructor and returning the same view from getRoot. Unlike the activity binding it has no
 * inflate; bind only wraps the view it is given, so the fragment inflates the layout itself and
 * passes in the result.
 */
package com.ixtarel.app.databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

class EditProfileFragmentBinding(private val rootView: View) : ViewBinding {
    /**
     * A view whose class differs from the declared type throws ClassCastException here, during
     * construction, not when the property is read.
     */
    val parent: LinearLayout = rootView.findViewById(R.id.parent)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progress_bar)
    val backButton: ImageView = rootView.findViewById(R.id.back_button)
    val imageView: ImageView = rootView.findViewById(R.id.image_view)
    val viewProfile: Button = rootView.findViewById(R.id.view_profile)
    val save: Button = rootView.findViewById(R.id.save)
    val container: FrameLayout = rootView.findViewById(R.id.container)
    val aboutLayout: LinearLayout = rootView.findViewById(R.id.about_layout)
    val aboutWarning: TextView = rootView.findViewById(R.id.about_warning)
    val aboutText: TextView = rootView.findViewById(R.id.about_text)
    val workLayout: LinearLayout = rootView.findViewById(R.id.work_layout)
    val workWarning: TextView = rootView.findViewById(R.id.work_warning)
    val workText: TextView = rootView.findViewById(R.id.work_text)
    val answersRv: RecyclerView = rootView.findViewById(R.id.answers_rv)
    val audioParent: LinearLayout = rootView.findViewById(R.id.audio_parent)
    val voicePromptTitle: TextView = rootView.findViewById(R.id.voice_prompt_title)
    val voicePromptNew: TextView = rootView.findViewById(R.id.voice_prompt_new)
    val audioWarning: TextView = rootView.findViewById(R.id.audio_warning)
    val voicePromptText: TextView = rootView.findViewById(R.id.voice_prompt_text)
    val cancelIcon: ImageView = rootView.findViewById(R.id.cancel_icon)
    /**
     * Typed as the framework Switch; a SwitchCompat in the layout would not cast, because it does
     * not extend Switch.
     */
    val hideFirstNameSwitch: Switch = rootView.findViewById(R.id.hide_first_name_switch)

    override fun getRoot() = rootView

    companion object {
        /**
         * Wraps the view without inflating or checking it; every lookup happens in the constructor
         * it calls.
         */
        fun bind(view: View) = EditProfileFragmentBinding(view)
    }
}
