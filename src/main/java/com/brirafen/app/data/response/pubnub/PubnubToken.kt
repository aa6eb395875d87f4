/*
 * PubNub token, the use flag and nullable channel group names.
 */
package com.brirafen.app.data.response.pubnub

data class PubnubToken(
    val token: String? = null,
    val use_pubnub: Boolean = false,
    val pubnub_channel_groups: List<String>? = null
)
