/*
 * Returns a fresh empty mutable set for any channel group name, whatever the name is.
 */
package com.pubnub.api

import com.pubnub.api.v2.subscriptions.Subscription
import com.pubnub.internal.v2.entities.ChannelGroupName

object `PubNub$subscribe$7$2$1$1` : (ChannelGroupName) -> Set<Subscription> {
    override fun invoke(it: ChannelGroupName): MutableSet<Subscription> = mutableSetOf()
}
