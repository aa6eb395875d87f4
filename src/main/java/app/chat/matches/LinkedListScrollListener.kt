/*
 * On each scroll change of the linked users list, this reads the horizontal offset and the first
 * visible position. The cast requires a LinearLayoutManager, and MatchesAdapter2 installs one
 * before it attaches this listener.
 */
package app.chat.matches

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

class LinkedListScrollListener(private val holder: MatchesAdapter2.LinkedListHolder) : View.OnScrollChangeListener {
    override fun onScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        holder.binding.linkedUsersRecyclerView.computeHorizontalScrollOffset()
        val layoutManager = holder.binding.linkedUsersRecyclerView.layoutManager as LinearLayoutManager

        layoutManager.findFirstVisibleItemPosition()
    }
}
