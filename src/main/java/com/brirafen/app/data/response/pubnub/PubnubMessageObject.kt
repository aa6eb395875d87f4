package com.brirafen.app.data.response.pubnub

import com.pubnub.api.models.consumer.history.PNFetchMessageItem

/** One message of a channel's history: publisher, payload, timetoken and its actions. */
data class PubnubMessageObject(
    val uuid: String?,
    val message: PNMessage,
    val timetoken: Long,
    val actions: Map<String, Map<String, List<PNFetchMessageItem.Action>>>?
)
