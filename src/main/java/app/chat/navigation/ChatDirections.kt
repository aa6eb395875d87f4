/*
 * Builds the navigation requests for the chat area. Each nested data class implements
 * NavDirections, pairing a fixed R.id action id with a Bundle that holds its constructor values
 * under literal string keys. The companion's chat() and create() both end in a StartChat; create()
 * first turns null strings into empty ones and turns any avatar object into its toString() text.
 * ViewMatches() wraps BuySubscription. A destination must read back the same keys with the same
 * value types that are put here.
 */
package app.chat.navigation

import android.os.Bundle
import com.ixtarel.app.R
import com.brirafen.app.data.response.trivia.Question
import androidx.navigation.NavDirections

// Navigation directions: a() builds the argument bundle, b() returns the navigation action id.
class ChatDirections {

    /**
     * Factory functions called without an instance, as ChatDirections.chat(...). Each one returns
     * the NavDirections interface type, so the caller sees only an action id and a bundle.
     */
    companion object {

        /**
         * Passes every argument straight to StartChat in the same order. conversationId and
         * isInitiator have defaults but sit between required parameters, so a caller can skip them
         * only by naming the arguments that follow. If skipped, they become -1 and false, and
         * channnelId becomes the empty string.
         */
        fun chat(
            partnerName: String,
            ownName: String,
            ownRefId: String,
            partnerRefId: String,
            ownAvatar: String,
            partnerAvatar: String,
            conversationId: Int = -1,
            isVerified: Boolean,
            canSendMessage: Boolean,
            hasSubscription: Boolean,
            isLinkedConnection: Boolean,
            otherVideoCallEnabled: Boolean,
            ownVideoCallEnabled: Boolean,
            canStartTrivia: Boolean,
            isInitiator: Boolean = false,
            otherAudioCallEnabled: Boolean,
            ownAudioCallEnabled: Boolean,
            channnelId: String = ""
        ): NavDirections = StartChat(
            partnerName,
            ownName,
            ownRefId,
            partnerRefId,
            ownAvatar,
            partnerAvatar,
            conversationId,
            isVerified,
            canSendMessage,
            hasSubscription,
            isLinkedConnection,
            otherVideoCallEnabled,
            ownVideoCallEnabled,
            canStartTrivia,
            isInitiator,
            otherAudioCallEnabled,
            ownAudioCallEnabled,
            channnelId,
        )

        /** chat() as the list rows call it: names may be missing (empty), the own avatar slot may hold an id. */
        fun create(
            partnerName: String?, ownName: String?, ownRefId: String?, partnerRefId: String?, ownAvatar: Any?, partnerAvatar: String?,
            conversationId: Int, isVerified: Boolean, canSendMessage: Boolean, hasSubscription: Boolean, isLinkedConnection: Boolean,
            otherVideoCallEnabled: Boolean, ownVideoCallEnabled: Boolean, canStartTrivia: Boolean, isInitiator: Boolean,
            otherAudioCallEnabled: Boolean, ownAudioCallEnabled: Boolean, channnelId: String = ""
        ): NavDirections = StartChat(
            partnerName ?: "", ownName ?: "", ownRefId ?: "", partnerRefId ?: "", ownAvatar?.toString() ?: "", partnerAvatar ?: "",
            conversationId, isVerified, canSendMessage, hasSubscription, isLinkedConnection, otherVideoCallEnabled, ownVideoCallEnabled,
            canStartTrivia, isInitiator, otherAudioCallEnabled, ownAudioCallEnabled, channnelId
        )

        /** The subscription offer from the matches tab. */
        fun ViewMatches(position: Int, boughtFrom: String): NavDirections = BuySubscription(position, boughtFrom)
    }

    /**
     * Routes to R.id.upgrade_subscription. The flag keeps its property name as its key, while
     * boughtFrom is stored under the snake_case key bought_from.
     */
    data class UpgradeSubscription(
        val isFromSelectButtonClick: Boolean,
        val boughtFrom: String
    ) : NavDirections {
        /**
         * The navigation graph must define an action or destination with this id, because
         * Navigation resolves the request by actionId.
         */
        override val actionId: Int get() = R.id.upgrade_subscription
        /**
         * This is a getter, not a stored property: each access builds a new Bundle. Changes made
         * to one returned bundle therefore never show up in the next one.
         */
        override val arguments: Bundle get() = Bundle().apply {
            putBoolean("isFromSelectButtonClick", isFromSelectButtonClick)
            putString("bought_from",boughtFrom)
        }
    }

    /**
     * Routes to R.id.start_buy_extra_notes with one string, stored under brought_from, spelled as
     * its property. The subscription directions use the key bought_from instead.
     */
    data class StartBuyExtraNotes(
        val broughtFrom: String
    ) : NavDirections {
        override val actionId: Int get() = R.id.start_buy_extra_notes
        override val arguments: Bundle get() = Bundle().apply {
            putString("brought_from", broughtFrom)
        }
    }

    /**
     * This is the target of ViewMatches(). position is stored as an Int, and boughtFrom uses the
     * same bought_from key as UpgradeSubscription.
     */
    data class BuySubscription(
        val position: Int,
        val boughtFrom: String
    ) : NavDirections {
        override val actionId: Int get() = R.id.buy_subscription
        override val arguments: Bundle get() = Bundle().apply {
            putInt("position", position)
            putString("bought_from",boughtFrom)
        }
    }

    /**
     * Carries a single url string to R.id.webView; its form is not checked here.
     */
    data class WebView(
        val url: String
    ) : NavDirections {
        override val actionId: Int get() = R.id.webView
        override val arguments: Bundle get() = Bundle().apply {

            putString("url", url)
        }
    }

    /**
     * Opens R.id.start_view_profile with eleven values. Every key repeats its property name except
     * replyId, which is stored as reply_id.
     */
    data class StartViewProfile(
        val sendInvite: Boolean,
        val ownProfile: Boolean,
        val isConnection: Boolean,
        val refId: String,
        val conversationId: Int,
        val isFromInvites: Boolean,
        val isLikedUser: Boolean,
        val replyId: Int,
        val invitesProfilePosition: Int,
        val isFromSelect: Boolean,
        val position: Int
    ) : NavDirections {
        override val actionId: Int get() = R.id.start_view_profile
        override val arguments: Bundle get() = Bundle().apply {
            putBoolean("sendInvite", sendInvite)
            putBoolean("ownProfile", ownProfile)
            putBoolean("isConnection", isConnection)
            putString("refId", refId)
            // The key here is camelCase conversationId with an Int value, unlike the
            // conversation_id key used by the chat and trivia directions.
            putInt("conversationId", conversationId)
            putBoolean("isFromInvites", isFromInvites)
            putBoolean("isLikedUser", isLikedUser)
            putInt("reply_id", replyId)
            putInt("invitesProfilePosition", invitesProfilePosition)
            putBoolean("isFromSelect",isFromSelect)
            putInt("position",position)
        }
    }

    /**
     * Holds the eighteen chat-screen values that chat() and create() supply. Properties spelled
     * Anabled and channnelId map to keys spelled the same way, so renaming a property must leave
     * its string key unchanged unless the reading side changes too. For example, create(null, ...)
     * with an Int ownAvatar of 42 yields partnerName "" and ownAvatar "42".
     */
    data class StartChat(
        val partnerName: String,
        val ownName: String,
        val ownRefId: String,
        val partnerRefId: String,
        val ownAvatar: String,
        val partnerAvatar: String,
        val conversationId: Int,
        val isVerified: Boolean,
        val canSendMessage: Boolean,
        val hasSubscription: Boolean,
        val isLinkedConnection: Boolean,
        val otherVideoCallAnabled: Boolean,
        val ownVideoCallAnabled: Boolean,
        val canStartTrivia: Boolean,
        val isInitiator: Boolean,
        val otherAudioCallAnabled: Boolean,
        val ownAudioCallAnabled: Boolean,
        val channnelId: String
    ) : NavDirections {
        override val actionId: Int get() = R.id.start_chat
        override val arguments: Bundle get() = Bundle().apply {
            putString("partner_name", partnerName)
            putString("own_name", ownName)
            putString("own_ref_id", ownRefId)
            putString("partner_ref_id", partnerRefId)
            putString("own_avatar", ownAvatar)
            putString("partner_avatar", partnerAvatar)
            // Stored as an Int. When chat() is called without it, the destination receives -1. The
            // trivia directions put a String under this same key, so a screen reached both ways
            // must read it with the type its route used.
            putInt("conversation_id", conversationId)
            putBoolean("is_verified", isVerified)
            putBoolean("can_send_message", canSendMessage)
            putBoolean("has_subscription", hasSubscription)
            // Apart from isInitiator, this is the only camelCase key among the chat arguments. The
            // reading side must use exactly this spelling.
            putBoolean("isLinkedConnection", isLinkedConnection)
            putBoolean("other_video_call_anabled", otherVideoCallAnabled)
            putBoolean("own_video_call_anabled", ownVideoCallAnabled)
            putBoolean("can_start_trivia", canStartTrivia)
            putBoolean("isInitiator", isInitiator)
            putBoolean("other_audio_call_anabled", otherAudioCallAnabled)
            putBoolean("own_audio_call_anabled", ownAudioCallAnabled)
            // With chat() or create() left at the default, this is the empty string, never null.
            putString("channnel_id", channnelId)
        }
    }

    /**
     * Ten call values for R.id.start_audio_call. StartVideoCall has identical fields, keys and
     * types and differs only in its action id.
     */
    data class StartAudioCall(
        val partnerRefId: String,
        val partnerName: String,
        val partnerAvatar: String,
        val channelName: String,
        val appId: String,
        val token: String,
        val userId: String,
        val isOutgoingCall: Boolean,
        val duration: String,
        val ownAvatar: String
    ) : NavDirections {
        override val actionId: Int get() = R.id.start_audio_call
        override val arguments: Bundle get() = Bundle().apply {
            putString("partner_ref_id", partnerRefId)
            putString("partner_name", partnerName)
            putString("partner_avatar", partnerAvatar)
            // channelName, appId, token and userId use camelCase keys, unlike the snake_case
            // partner and avatar keys around them.
            putString("channelName", channelName)
            putString("appId", appId)
            putString("token", token)
            putString("userId", userId)
            putBoolean("isOutgoingCall", isOutgoingCall)
            // duration travels as a String, not a number.
            putString("duration", duration)
            putString("own_avatar", ownAvatar)
        }
    }

    /**
     * Video counterpart of StartAudioCall, with the same ten keys, routed to
     * R.id.start_video_call.
     */
    data class StartVideoCall(
        val partnerRefId: String,
        val partnerName: String,
        val partnerAvatar: String,
        val channelName: String,
        val appId: String,
        val token: String,
        val userId: String,
        val isOutgoingCall: Boolean,
        val duration: String,
        val ownAvatar: String
    ) : NavDirections {
        override val actionId: Int get() = R.id.start_video_call
        override val arguments: Bundle get() = Bundle().apply {
            putString("partner_ref_id", partnerRefId)
            putString("partner_name", partnerName)
            putString("partner_avatar", partnerAvatar)
            putString("channelName", channelName)
            putString("appId", appId)
            putString("token", token)
            putString("userId", userId)
            putBoolean("isOutgoingCall", isOutgoingCall)
            putString("duration", duration)
            putString("own_avatar", ownAvatar)
        }
    }

    /**
     * Adds conversationId and requestId, both Strings, to the audio-call set. The partner key here
     * is partner_refid, without the second underscore used by the chat and call directions.
     */
    data class StartTriviaCall(
        val partnerRefid: String,
        val partnerName: String,
        val partnerAvatar: String,
        val channelName: String,
        val appId: String,
        val token: String,
        val userId: String,
        val isOutgoingCall: Boolean,
        val duration: String,
        val ownAvatar: String,
        val conversationId: String,
        val requestId: String
    ) : NavDirections {
        override val actionId: Int get() = R.id.start_trivia_call
        override val arguments: Bundle get() = Bundle().apply {
            putString("partner_refid", partnerRefid)
            putString("partner_name", partnerName)
            putString("partner_avatar", partnerAvatar)
            putString("channelName", channelName)
            putString("appId", appId)
            putString("token", token)
            putString("userId", userId)
            putBoolean("isOutgoingCall", isOutgoingCall)
            putString("duration", duration)
            putString("own_avatar", ownAvatar)
            // conversation_id holds a String here, while StartChat stores the same key as an Int.
            putString("conversation_id", conversationId)
            putString("request_id", requestId)
        }
    }

    /**
     * Fifteen values for R.id.start_trivia_audio_call. It sends the user id under uid rather than
     * userId, and adds help text, the question array and a round number.
     */
    data class StartTriviaAudioCall(
        val partnerRefid: String,
        val partnerName: String,
        val partnerAvatar: String,
        val channelName: String,
        val appId: String,
        val token: String,
        val uid: String,
        val isOutgoingCall: Boolean,
        val duration: String,
        val ownAvatar: String,
        val helpText: String,
        val conversationId: String,
        val questionList: Array<Question>,
        val roundNumber: Int,
        val requestId: String
    ) : NavDirections {
        override val actionId: Int get() = R.id.start_trivia_audio_call
        override val arguments: Bundle get() = Bundle().apply {
            putString("partner_refid", partnerRefid)
            putString("partner_name", partnerName)
            putString("partner_avatar", partnerAvatar)
            putString("channelName", channelName)
            putString("appId", appId)
            putString("token", token)
            // Readers shared with the plain call screens would look for userId, which this bundle
            // does not contain.
            putString("uid", uid)
            putBoolean("isOutgoingCall", isOutgoingCall)
            putString("duration", duration)
            putString("own_avatar", ownAvatar)
            putString("help_text", helpText)
            putString("conversation_id", conversationId)
            // The array is stored as a Serializable, so the reader must fetch it with
            // getSerializable and cast it back to Array<Question>.
            putSerializable("questionList", questionList)
            // round_number is the only Int in this bundle. Every other value is a String, a
            // Boolean or the question array.
            putInt("round_number", roundNumber)
            putString("request_id", requestId)
        }
    }
}
