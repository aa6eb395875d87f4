package com.brirafen.app.data.response.pubnub

/** A push sent by PubNub for a chat message: its data names the sender and the text. */
data class PubnubNotification(val data: Data) {
    data class Data(val sender_name: String? = null, val content: String? = null)
}
