/*
 * A predicate that accepts every announcement envelope, so it filters out no event.
 */
package com.pubnub.api

import com.pubnub.api.managers.AnnouncementEnvelope
import com.pubnub.api.models.consumer.pubsub.PNEvent

object `PubNub$eventEmitter$1` : (AnnouncementEnvelope<out PNEvent>) -> Boolean {
    override fun invoke(it: AnnouncementEnvelope<out PNEvent>): Boolean = true
}
