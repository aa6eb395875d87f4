package com.ixtarel.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

class EditProfileBinding(private val rootView: View) : ViewBinding {
    val backButton: ImageView = rootView.findViewById(R.id.back_button)
    val progressLayout: FrameLayout = rootView.findViewById(R.id.progress_layout)
    val contentLayout: LinearLayout = rootView.findViewById(R.id.content_layout)
    val completionText: TextView = rootView.findViewById(R.id.completion_text)
    val verifyLayout: LinearLayout = rootView.findViewById(R.id.verify_layout)
    val photosRecyclerView: RecyclerView = rootView.findViewById(R.id.photos_recycler_view)
    val generalInfoContainer: LinearLayout = rootView.findViewById(R.id.general_info_container)
    val generalInfoText: TextView = rootView.findViewById(R.id.general_info_text)
    val generalInfoIncomplete: TextView = rootView.findViewById(R.id.general_info_incomplete)
    val workContainer: LinearLayout = rootView.findViewById(R.id.work_container)
    val workText: TextView = rootView.findViewById(R.id.work_text)
    val workIncomplete: TextView = rootView.findViewById(R.id.work_incomplete)
    val icebreakersRecyclerView: RecyclerView = rootView.findViewById(R.id.icebreakers_recycler_view)
    val hideNameSwitch: Switch = rootView.findViewById(R.id.hide_name_switch)
    val previewButton: Button = rootView.findViewById(R.id.preview_button)
    val saveButton: Button = rootView.findViewById(R.id.save_button)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = EditProfileBinding(inflater.inflate(R.layout.edit_profile, null))
    }
}
