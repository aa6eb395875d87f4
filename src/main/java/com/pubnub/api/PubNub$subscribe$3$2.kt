/*
 * Maps a presence channel name to a subscription. It reuses the subscription held in the shared
 * reference if there is one. Otherwise it builds a channel subscription and adds it to the set
 * that will be subscribed.
 */
package com.pubnub.api

import com.pubnub.internal.v2.entities.ChannelImpl
import com.pubnub.internal.v2.entities.ChannelName
import com.pubnub.internal.v2.subscription.SubscriptionImpl
import kotlin.jvm.internal.Ref

class `PubNub$subscribe$3$2`(
    private val `$subscription`: Ref.ObjectRef<SubscriptionImpl?>,
    private val `this$0`: PubNub,
    private val `$toSubscribe`: MutableSet<SubscriptionImpl>
) : (ChannelName) -> SubscriptionImpl {
    /**
     * Delegates to invoke_3qC3KcY, which holds the logic.
     */
    override fun invoke(presenceChannelName: ChannelName): SubscriptionImpl =
        invoke_3qC3KcY(presenceChannelName)


    // Uses the existing subscription, or creates one for the presence channel and queues it for subscribing.
    fun invoke_3qC3KcY(presenceChannelName: ChannelName): SubscriptionImpl {
        var actualSubscription = `$subscription`.element
        // The holder is read but not updated here, so each call made while it is null yields a new
        // subscription.
        if (actualSubscription == null) {
            // If subscription() returns anything other than a SubscriptionImpl, the cast throws
            // ClassCastException.
            actualSubscription = ChannelImpl(`this$0`, presenceChannelName).subscription() as SubscriptionImpl
            `$toSubscribe`.add(actualSubscription)
        }
        return actualSubscription
    }
}
