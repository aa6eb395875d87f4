/*
 * Adds equal spacing between grid items in a RecyclerView and gives zero offsets to the first
 * firstOffset adapter positions.
 */
package app.analytics

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @param includeEdge does space needed at left and right edge.
 */
class GridSpacingDecoration(
    private val firstOffset: Int,
    private val spanCount: Int,
    private val includeEdge: Boolean,
    private val spacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        // A view with no adapter position (-1) also ends up negative, so it gets zero offsets.
        val position = parent.getChildAdapterPosition(view) - firstOffset
        if (position >= 0) {
            val column = position % spanCount

            if (includeEdge) {
                // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right of 30/10,
                // 20/20 and 10/30, so every gap and both edges are 30.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount
                if (position < spanCount) {
                    outRect.top = spacing
                }
                outRect.bottom = spacing
            } else {
                // With spanCount 3 and spacing 30, the lefts are 0, 10 and 20 and the rights are
                // 20, 10 and 0: the gaps are 30 and the edges are 0.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing
                }
            }
        } else {
            outRect.left = 0
            outRect.right = 0
            outRect.top = 0
            outRect.bottom = 0
        }
    }
}
