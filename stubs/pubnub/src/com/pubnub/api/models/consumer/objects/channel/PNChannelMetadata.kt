// Stand-in for the PubNub Kotlin SDK (com.pubnub:pubnub-kotlin 8.x): App Context channel metadata.
package com.pubnub.api.models.consumer.objects.channel

import com.pubnub.api.models.consumer.objects.PNPage

/** custom is the stored JSON object as a Map (numbers as Double). */
data class PNChannelMetadata(
    val id: String,
    val name: String? = null,
    val description: String? = null,
    val custom: Any? = null,
    val updated: String? = null,
    val eTag: String? = null,
    val type: String? = null,
    val status: String? = null
)

data class PNChannelMetadataResult(val status: Int, val data: PNChannelMetadata?)

data class PNChannelMetadataArrayResult(
    val status: Int,
    val data: Collection<PNChannelMetadata>,
    val totalCount: Int?,
    val next: PNPage.PNNext?,
    val prev: PNPage.PNPrev?
)
