// Stand-in for the PubNub Kotlin SDK (com.pubnub:pubnub-kotlin 8.x): message history results.
package com.pubnub.api.models.consumer.history

import com.google.gson.JsonElement
import com.pubnub.api.models.consumer.PNBoundedPage

data class PNFetchMessagesResult(
    val channels: Map<String, List<PNFetchMessageItem>>,
    val page: PNBoundedPage?
)

/** actions: action type → value → who added it and when. */
data class PNFetchMessageItem(
    val uuid: String?,
    val message: JsonElement,
    val meta: JsonElement?,
    val timetoken: Long,
    val actions: Map<String, Map<String, List<Action>>>? = null
) {
    data class Action(val uuid: String, val actionTimetoken: Long)
}
