/*
 * ImagePromptListBinding binds an existing image prompt list view to its back button and list, and
 * ItemImagePromptBinding inflates one list row and finds its layout and title. Each looks its
 * views up once in the constructor, so a layout without these ids fails when the binding is made.
 */
package com.brirafen.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

/** View binding of image_prompt_list_fragment.xml, written by hand where the generator would. */
class ImagePromptListBinding private constructor(private val rootView: View) : ViewBinding {
    val backButton: ImageView = rootView.findViewById(R.id.back_button)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)

    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = ImagePromptListBinding(view)
    }
}

/** View binding of item_image_prompt.xml. */
class ItemImagePromptBinding private constructor(private val rootView: View) : ViewBinding {
    val layout: View = rootView.findViewById(R.id.layout)
    val title: TextView = rootView.findViewById(R.id.title)

    override fun getRoot() = rootView

    companion object {
        /**
         * Inflates without a parent, so the row root's XML layout params are not applied.
         */
        fun inflate(inflater: LayoutInflater) = ItemImagePromptBinding(inflater.inflate(R.layout.item_image_prompt, null))
    }
}
