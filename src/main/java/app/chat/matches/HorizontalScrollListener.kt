package app.chat.matches

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

class HorizontalScrollListener(val holder: MatchesAdapter.LinkedListHolder, val adapter: MatchesAdapter): View.OnScrollChangeListener {
    override fun onScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Sends the pixel offset and the first visible position to linkedRvScrolled on every scroll change;
        // the cast needs a LinearLayoutManager.
        val scrollOffset = holder.binding.linkedList.computeHorizontalScrollOffset()
        val layoutManager = holder.binding.linkedList.layoutManager as LinearLayoutManager
        val firstVisiblePostion = layoutManager.findFirstVisibleItemPosition()
        adapter.linkedRvScrolled.invoke(scrollOffset, firstVisiblePostion)
    }
}
