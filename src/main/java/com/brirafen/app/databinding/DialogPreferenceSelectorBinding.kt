/*
 * Looks up the preference dialog's header, icon, title, list and save button once, at
 * construction, from a view already inflated from that layout.
 */
package com.brirafen.app.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.R

/** View binding of preference_selector_list_dialog.xml, written by hand where the generator would. */
class DialogPreferenceSelectorBinding private constructor(val root: View) {
    val header: View = root.findViewById(R.id.header)
    val preferenceIcon: ImageView = root.findViewById(R.id.preferenceIcon)
    val preferenceTitle: TextView = root.findViewById(R.id.preferenceTitle)
    val preferenceRv: RecyclerView = root.findViewById(R.id.preferenceRv)
    val saveButton: Button = root.findViewById(R.id.saveButton)

    companion object {
        // bind is the only way to build it; the lookups run at once, so a view lacking any of
        // these ids fails here rather than at first use.
        fun bind(view: View) = DialogPreferenceSelectorBinding(view)
    }
}
