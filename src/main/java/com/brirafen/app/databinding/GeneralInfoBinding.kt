/*
 * Holds two ViewBinding classes: GeneralInfoBinding maps an existing general info view to its
 * title, icon, list, work and college inputs, back and save controls and progress bar through
 * bind, and EditProfileTextViewBinding inflates a layout whose root is a single TextView. Both
 * resolve every view in the constructor, so a missing id or wrong view type fails at creation
 * rather than at use.
 */
package com.brirafen.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

/** View binding of general_info_fragment.xml, written by hand where the generator would. */
class GeneralInfoBinding private constructor(private val rootView: View) : ViewBinding {
    val title: TextView = rootView.findViewById(R.id.title)
    val icon: ImageView = rootView.findViewById(R.id.icon)
    val aboutRv: RecyclerView = rootView.findViewById(R.id.about_rv)
    val designation: EditText = rootView.findViewById(R.id.designation)
    val company: EditText = rootView.findViewById(R.id.company)
    val college: EditText = rootView.findViewById(R.id.college)
    val graduationYear: EditText = rootView.findViewById(R.id.graduation_year)
    val backButton: ImageView = rootView.findViewById(R.id.back_button)
    val save: TextView = rootView.findViewById(R.id.save)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progress_bar)

    /**
     * Returns the exact view passed to bind, as ViewBinding requires.
     */
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = GeneralInfoBinding(view)
    }
}

/** View binding of edit_profile_text_view.xml. */
class EditProfileTextViewBinding private constructor(private val rootView: TextView) : ViewBinding {
    val textView: TextView = rootView

    override fun getRoot() = rootView

    companion object {
        /**
         * Inflates with no parent, so the root's XML layout params are not applied; the cast needs
         * the layout's root to be a TextView or it throws.
         */
        fun inflate(inflater: LayoutInflater) = EditProfileTextViewBinding(inflater.inflate(R.layout.edit_profile_text_view, null) as TextView)
    }
}
