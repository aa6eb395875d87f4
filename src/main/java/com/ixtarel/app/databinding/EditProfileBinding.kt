/*
 * Holds the edit-profile views as typed properties, each found once by id when the binding is
 * built, and exposes the inflated tree through ViewBinding's getRoot. inflate creates that tree
 * without a parent, so the caller must attach it itself.
 */
package com.ixtarel.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

class EditProfileBinding(private val rootView: View) : ViewBinding {
    /**
     * Lookups run in declaration order during construction; a view whose class differs from the
     * declared type fails here with ClassCastException rather than at first use.
     */
    val backButton: View = rootView.findViewById(R.id.back_button)
    val completionText: TextView = rootView.findViewById(R.id.completion_text)
    val previewButton: View = rootView.findViewById(R.id.preview_button)
    val saveButton: View = rootView.findViewById(R.id.save_button)
    val contentLayout: View = rootView.findViewById(R.id.content_layout)
    val progressLayout: View = rootView.findViewById(R.id.progress_layout)
    val photosRecyclerView: RecyclerView = rootView.findViewById(R.id.photos_recycler_view)
    val icebreakersRecyclerView: RecyclerView = rootView.findViewById(R.id.icebreakers_recycler_view)
    val generalInfoContainer: View = rootView.findViewById(R.id.general_info_container)
    val generalInfoIncomplete: View = rootView.findViewById(R.id.general_info_incomplete)
    val generalInfoText: TextView = rootView.findViewById(R.id.general_info_text)
    val workContainer: View = rootView.findViewById(R.id.work_container)
    val workIncomplete: View = rootView.findViewById(R.id.work_incomplete)
    val workText: TextView = rootView.findViewById(R.id.work_text)
    val verifyLayout: View = rootView.findViewById(R.id.verify_layout)
    /**
     * Typed as SwitchCompat, so the layout must use that widget or a subclass of it.
     */
    val hideNameSwitch: SwitchCompat = rootView.findViewById(R.id.hide_name_switch)

    /**
     * Returns the same view the constructor received, the top of the layout that inflate builds.
     */
    override fun getRoot() = rootView

    companion object {
        /**
         * With a null parent and attachToRoot false, nothing is attached, and the root element's
         * layout params are dropped.
         */
        fun inflate(inflater: LayoutInflater) = EditProfileBinding(inflater.inflate(R.layout.activity_edit_profile, null, false))
    }
}
