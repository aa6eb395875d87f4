// Stand-in for the PubNub Kotlin SDK (com.pubnub:pubnub-kotlin 8.x): mobile push registration results.
package com.pubnub.api.models.consumer.push

class PNPushAddChannelResult

class PNPushRemoveChannelResult
