package app.analytics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Asks for the next page when the last row shows, unless canLoadMore() says a page is still on its way. */
abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    abstract fun canLoadMore(): Boolean
    abstract fun loadNextPage()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0 && !canLoadMore() && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) loadNextPage()
    }
}
