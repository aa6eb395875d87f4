// Stand-in for the PubNub Kotlin SDK (com.pubnub:pubnub-kotlin 8.x): the answer of removeChannelMetadata.
package com.pubnub.api.models.consumer.objects

data class PNRemoveMetadataResult(val status: Int)
