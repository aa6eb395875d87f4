// Stand-in for the PubNub Kotlin SDK (com.pubnub:pubnub-kotlin 8.x): a parsed access token. The
// stand-in grants everything, so only the token text is kept.
package com.pubnub.api.models.consumer.access_manager.v3

data class PNToken(val token: String)
