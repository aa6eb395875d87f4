/*
 * Connects ItemTouchHelper to an ItemMoveListener. Drags are allowed in all four directions and
 * swipes are disabled. Each pass over another row asks the listener to move, and clearView, which
 * ItemTouchHelper calls when the drag ends, calls onMoveFinished.
 */
package com.ixtarel.app.editProfile

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Drag to reorder a list (also named ItemMoveCallback): each step moves the row, the drop ends the move. */
class TouchHelperCallback(private val adapter: ItemMoveListener) : ItemTouchHelper.Callback() {

    interface ItemMoveListener {
        fun onItemMove(from: Int, to: Int): Boolean

        fun onMoveFinished() {}
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

    /**
     * The listener's result is returned, so it can refuse a step, as PhotoAdapter does outside its
     * photos. ItemTouchHelper treats false as no move.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) =
        adapter.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // This runs at the end of every drag, so onMoveFinished can fire even when no row changed
        // place.
        adapter.onMoveFinished()
    }
}
