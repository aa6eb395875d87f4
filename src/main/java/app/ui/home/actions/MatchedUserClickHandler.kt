/*
 * Turns a tap on a matches-list row into chat navigation. The tapped Message supplies the peer's
 * details and the fragment's shared view models supply the signed-in user's names, id and chat
 * flags. An unread row is first cleared locally, counted down and reported to the server, and only
 * then is the chat screen opened through the fragment's nav controller.
 */
package app.ui.home.actions

import app.chat.navigation.ChatDirections
import com.brirafen.app.data.response.home.chat.Message

/**
 * Click handler for a matched user row in the matches list.
 *
 * If the match is unread, it is marked as read, the connection counter is
 * decremented and the read state is requested; then the chat screen is opened.
 */
class MatchedUserClickHandler(
    private val matchesFragment: MatchesFragment,
) : (Message, Int) -> Unit {

    override fun invoke(user: Message, pos: Int) {
        // Taps that arrive while the fragment is not active are dropped, so nothing below touches
        // its view lifecycle or nav controller.
        if (!matchesFragment.isActive) {
            return
        }
        if (user.unread) {
            user.unread = false
            matchesFragment.homeViewModel.ownInfo?.let {
                // The counter drops by one for each unread match opened. The unread flag was
                // cleared just above, so a second tap on the same row skips this block and does
                // not count down again.
                it.total_connections_count = it.total_connections_count - 1
            }
            val data = matchesFragment.matchesViewModel.markChatRead(user.ref_id)
            data.observe(matchesFragment.viewLifecycleOwner, ResponseObserver(IgnoreResponseHandler))
            // Only the single row at pos is marked changed, so it rebinds without its unread
            // state.
            matchesFragment.matchesAdapter.notifyItemRangeChanged(pos, 1, null)
        }

        matchesFragment.homeViewModel.canSendMessage = user.can_send_message
        val directions =
            ChatDirections.create(
                user.first_name,
                matchesFragment.homeViewModel.userFirstName ?: "",
                matchesFragment.homeViewModel.userLastName ?: "",
                user.ref_id,
                matchesFragment.homeViewModel.userId ?: "",
                user.avatar,
                user.conversation_id,
                matchesFragment.homeViewModel.isVerified(),
                user.can_send_message,
                matchesFragment.homeViewModel.isChatLocked || matchesFragment.homeViewModel.isChatBlocked,
                false,
                user.other_video_call_enabled,
                user.own_video_call_enabled,
                matchesFragment.homeViewModel.isTriviaEnabled && user.can_start_trivia,
                user.is_initiator,
                user.other_audio_call_enabled,
                user.own_audio_call_enabled
            )

        matchesFragment.navController.navigate(directions)
    }
}
