/*
 * Flips the selected flag of one row by giving the dialog a changed copy of its list, then tells
 * the adapter to redraw only that row.
 */
package com.brirafen.app.ui.home.callbacks

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.app.ui.home.menu.PreferenceMultiSelectDialog

/** Toggles the tapped row of the multi-select dialog and redraws it. */
class PreferenceItemClickListener(
    private val position: Int,
    private val dialog: PreferenceMultiSelectDialog,
    private val adapter: RecyclerView.Adapter<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Pair.copy keeps the label and negates the flag; the dialog gets a new list rather than
        // an edited one.
        dialog.list = dialog.list.toMutableList().also { it[position] = it[position].copy(second = !it[position].second) }
        adapter.notifyItemChanged(position)
    }
}
