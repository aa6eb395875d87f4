package com.ixtarel.app.chat

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** A swipe to the right on a message asks to reply to it; the row springs back. Date rows do not swipe. */
class SwipeCallback(context: Context, private val listener: ChatListener) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        if (viewHolder.itemViewType == ChatAdapter.TYPE_DATE) 0 else super.getSwipeDirs(recyclerView, viewHolder)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        viewHolder.bindingAdapter?.notifyItemChanged(position)
        listener.onReplySwipe(position)
    }
}
