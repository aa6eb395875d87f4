package app.ui.home.actions

import android.view.View
import androidx.core.app.SharedElementCallback
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chat.navigation.ChatDirections
import com.brirafen.app.data.response.home.chat.MatchedUser

// The small listeners and runnables MatchesFragment hands out.

typealias ResponseObserver = FunctionObserver
typealias ActiveUsersObserver = FunctionObserver

/** The shared loading flag shows or hides the list's shimmer. */
class LoadingStateListener(private val fragment: MatchesFragment) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        fragment.binding.shimmerParent.visibility = if (value == true) View.VISIBLE else View.GONE
    }
}

/** The answer of markAllChatSeen needs no reaction. */
object AllSeenObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {}
}

/** Redraws the PubNub list from the view model's partitions. */
class UiRefreshRunnable(private val fragment: MatchesFragment) : Runnable {
    override fun run() {
        fragment.connectionsAdapter?.updateLists(fragment.homeViewModel.pubnubChannelsThird, fragment.homeViewModel.pubnubChannelsSecond)
    }
}

/** The likes-received row of a subscriber opens the Likes tab. */
class GoToLikesReceivedHandler(private val fragment: MatchesFragment) : () -> Unit {
    override fun invoke() {
        fragment.homeViewModel.tabRequest.value = 2
    }
}

/** Scrolling the new-matches row hides the title bar. */
class LinkedScrollHandler(private val fragment: MatchesFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.header.visibility = View.INVISIBLE
    }
}

/** At the end of the server list the next page of conversations is requested. */
class MatchesScrollListener(private val fragment: MatchesFragment, private val layoutManager: RecyclerView.LayoutManager?) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = layoutManager as? LinearLayoutManager ?: return
        if (fragment.isLoading || manager.findLastVisibleItemPosition() < manager.itemCount - 1 ||
            fragment.homeViewModel.pageIndex >= fragment.matchesResponse.conversations.total_pages) return
        fragment.isLoading = true
        fragment.homeViewModel.pageIndex++
        fragment.matchesViewModel.repository.getMatches(hashMapOf("page" to fragment.homeViewModel.pageIndex.toString()))
            .asLiveData().observe(fragment.viewLifecycleOwner, FunctionObserver(ConversationsResponseHandler(fragment)))
    }
}

/** Pull to refresh reloads the list from page 1. */
class MatchesRefreshListener(private val fragment: MatchesFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.binding.swipeRefresh.isRefreshing = false
        fragment.homeViewModel.profileListener?.refresh()
    }
}

/** Reaching the bottom of the PubNub list asks for the next metadata page. */
class NestedScrollListener(private val fragment: MatchesFragment) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (scrollY > oldScrollY && scrollY >= v.getChildAt(0).measuredHeight - v.measuredHeight) fragment.onLoadMore()
    }
}

object MatchesFragmentDirections {
    /** A match's profile, opened as a connection. */
    fun actionMatchingProfile(user: MatchedUser, source: String, callback: SharedElementCallback?, position: Int): NavDirections =
        ChatDirections.StartViewProfile(false, false, true, user.ref_id ?: "", user.conversation_id, false, false, 0, 0, false, position)
}
