/*
 * Binds one preference row view to its clickable layout, label and divider, finding each by id
 * when bind is called; a missing id fails there.
 */
package com.brirafen.app.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

/** View binding of item_preference_selector.xml, written by hand where the generator would. */
class ItemPreferenceSelectorBinding private constructor(private val rootView: View) : ViewBinding {
    val layout: View = rootView.findViewById(R.id.layout)
    val textLabel: TextView = rootView.findViewById(R.id.textLabel)
    val divider: View = rootView.findViewById(R.id.divider)

    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = ItemPreferenceSelectorBinding(view)
    }
}
