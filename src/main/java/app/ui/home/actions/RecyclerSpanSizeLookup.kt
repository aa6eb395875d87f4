/*
 * Sizes grid cells by view type: type 1 takes one span and any other type takes two, so type 0
 * fills a two-column row.
 */
package app.ui.home.actions

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerSpanSizeLookup(private val recyclerView: RecyclerView) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // The adapter must be set before layout, or the !! throws.
        return when (recyclerView.adapter!!.getItemViewType(position)) {
            1 -> 1
            else -> 2
        }
    }
}
