/*
 * Supplies a new empty mutable set for any channel name and ignores the name itself.
 */
package com.pubnub.api

import com.pubnub.api.v2.subscriptions.Subscription
import com.pubnub.internal.v2.entities.ChannelName

object `PubNub$subscribe$7$1$1$1` : (ChannelName) -> Set<Subscription> {
    override fun invoke(it: ChannelName): MutableSet<Subscription> = mutableSetOf()
}
