/*
 * Defines a coroutine flow that opens a chat from a MatchedUser, plus a callback that discards the
 * mark-read response. The run method first checks a persisted one-time flag in the fragment's data
 * store. It then repeats the click handler's unread bookkeeping before building chat directions
 * and navigating.
 */
package app.ui.home.actions

import app.chat.navigation.ChatDirections
import app.analytics.UiUtils
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.chat.MatchedUser

/**
 * Ignores the response of the mark-as-read request.
 */
object IgnoreResponseCallback : (ApiResponse<*>) -> Unit {
    /**
     * Every response state, errors included, is discarded, so a failed mark-read shows nothing to
     * the user.
     */
    override fun invoke(response: ApiResponse<*>) {
    }
}

/**
 * Opens the chat with a matched user.
 *
 * Unless chat is locked or blocked, the rate-the-app dialog is shown once
 * instead. An unread match is marked as read before navigating.
 */
class MatchedUserCoroutine(
    private val matchesFragment: MatchesFragment,
    private val matchedUser: MatchedUser,
    private val position: Int,
) {

    /** Runs the full flow on the [MatchesFragment] context. */
    suspend fun run() {
        // For example, when chat is neither locked nor blocked and SHOW_LIKED_LOCK is still false,
        // the first tap stores true, shows the dialog and returns without opening chat. A later
        // tap finds the flag true and falls through. When chat is locked or blocked, the dialog is
        // skipped and the flag stays unchanged.
        if (!matchesFragment.homeViewModel.isChatLocked &&
            !matchesFragment.homeViewModel.isChatBlocked &&
            !matchesFragment.dataStore.getValue(DataStore.SHOW_LIKED_LOCK, false)
        ) {
            // The flag is written before the dialog is shown, so later taps skip this branch no
            // matter how the dialog is closed.
            matchesFragment.dataStore.setValue(DataStore.SHOW_LIKED_LOCK, true)
            UiUtils.showDialog(
                matchesFragment.rateAppDialog,
                matchesFragment.childFragmentManager,
                "Rate the app"
            )
            return
        }
        if (matchedUser.unread) {
            matchedUser.unread = false
            matchesFragment.homeViewModel.ownInfo?.let {
                it.total_connections_count = it.total_connections_count - 1
            }
            val data = matchesFragment.matchesViewModel.markChatRead(matchedUser.ref_id)
            data.observe(
                matchesFragment.viewLifecycleOwner,
                IgnoreResponseCallback
            )
            // The unread flag is already false, so rebinding the row at position shows it as read.
            matchesFragment.matchesAdapter.notifyItemChanged(position)
        }

        matchesFragment.homeViewModel.canSendMessage = matchedUser.can_send_message
        val directions =
            ChatDirections.create(
                matchedUser.first_name,
                matchesFragment.homeViewModel.userFirstName ?: "",
                matchesFragment.homeViewModel.userLastName ?: "",
                matchedUser.ref_id,
                matchesFragment.homeViewModel.userId ?: "",
                matchedUser.avatar,
                matchedUser.conversation_id,
                matchesFragment.homeViewModel.isVerified,
                matchedUser.can_send_message,
                matchesFragment.homeViewModel.isChatLocked || matchesFragment.homeViewModel.isChatBlocked,
                true,
                false,
                false,
                matchesFragment.homeViewModel.isTriviaEnabled && matchedUser.can_start_trivia,
                matchedUser.is_initiator,
                false,
                false
            )
        // Unlike the click handler, the call and video slots above are passed as fixed false
        // rather than read from the user.
        matchesFragment.navController.navigate(directions)
    }
}
