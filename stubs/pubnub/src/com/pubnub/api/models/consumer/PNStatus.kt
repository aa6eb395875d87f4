// Stand-in for the PubNub Kotlin SDK (com.pubnub:pubnub-kotlin 8.x): request/connection status and
// the general result models.
package com.pubnub.api.models.consumer

import com.pubnub.api.PubNubException
import com.pubnub.api.enums.PNStatusCategory

data class PNStatus(
    val category: PNStatusCategory,
    val exception: PubNubException? = null,
    val affectedChannels: Collection<String> = emptyList(),
    val affectedChannelGroups: Collection<String> = emptyList()
) {
    val error: Boolean get() = exception != null
}

data class PNPublishResult(val timetoken: Long)

/** A page of history: entries older than start, down to end, at most limit of them. */
data class PNBoundedPage(val start: Long? = null, val end: Long? = null, val limit: Int? = null)
