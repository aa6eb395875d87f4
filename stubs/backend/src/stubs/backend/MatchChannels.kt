// Part of the backend stand-in: what the app's server does in PubNub for a match. On a match it writes
// the channel's metadata (users as JSON strings under user_1/user_2) and adds the channel to both
// users' cg-<ref> groups; on an unmatch it takes both away. In-process, on PubNub's in-memory network.
package stubs.backend

import com.google.gson.Gson
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.UserId

object MatchChannels {
    private val pubnub by lazy { PubNub(PNConfiguration(UserId("backend"))) }

    fun channel(m: Match) = "match-${m.id}"

    fun register(state: BackendState, m: Match) {
        val users = listOf(m.a, m.b).map { state.accounts[it]!! }
        fun user(a: Account) = Gson().toJson(mapOf("id" to a.id, "ref_id" to a.ref, "first_name" to a.firstName, "avatar" to a.avatar(),
            "unread" to true, "can_send_message" to m.canSendFor[a.id], "is_initiator" to (a.id == m.b),
            "own_audio_call_enabled" to m.audioFor[a.id], "own_video_call_enabled" to m.videoFor[a.id]))
        pubnub.setChannelMetadata(channel(m), custom = mapOf("conversation_id" to m.id, "is_full_connection" to true, "link_type" to "match",
            "date" to java.time.Instant.now().toString(), "message" to "", "can_start_trivia" to true, "initiator_id" to m.b,
            "channel_group_user_1" to "cg-${users[0].ref}", "channel_group_user_2" to "cg-${users[1].ref}",
            "user_1" to user(users[0]), "user_2" to user(users[1]))).sync()
        users.forEach { pubnub.addChannelsToChannelGroup(listOf(channel(m)), "cg-${it.ref}").sync() }
    }

    fun remove(state: BackendState, m: Match) {
        listOf(m.a, m.b).forEach { pubnub.removeChannelsFromChannelGroup(listOf(channel(m)), "cg-${state.accounts[it]!!.ref}").sync() }
        pubnub.removeChannelMetadata(channel(m)).sync()
    }
}
