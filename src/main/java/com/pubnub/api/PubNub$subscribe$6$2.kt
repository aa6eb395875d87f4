/*
 * Maps a presence channel group name to a subscription. It returns the subscription held in the
 * shared reference when that is non-null. Otherwise it creates a channel group subscription and
 * queues it in the to-subscribe set.
 */
package com.pubnub.api

import com.pubnub.internal.v2.entities.ChannelGroupImpl
import com.pubnub.internal.v2.entities.ChannelGroupName
import com.pubnub.internal.v2.subscription.SubscriptionImpl
import kotlin.jvm.internal.Ref

class `PubNub$subscribe$6$2`(
    private val `$subscription`: Ref.ObjectRef<SubscriptionImpl?>,
    private val `this$0`: PubNub,
    private val `$toSubscribe`: MutableSet<SubscriptionImpl>
) : (ChannelGroupName) -> SubscriptionImpl {
    /**
     * Forwards to invoke_DbO7nS4, where the lookup or creation happens.
     */
    override fun invoke(presenceGroupName: ChannelGroupName): SubscriptionImpl =
        invoke_DbO7nS4(presenceGroupName)


    // Uses the existing subscription, or creates one for the presence group and queues it for subscribing.
    fun invoke_DbO7nS4(presenceGroupName: ChannelGroupName): SubscriptionImpl {
        var actualSubscription = `$subscription`.element
        // Nothing is written back to the holder, so repeated calls while it is null each create a
        // separate subscription.
        if (actualSubscription == null) {
            // The cast fails with ClassCastException if subscription() returns a type other than
            // SubscriptionImpl.
            actualSubscription = ChannelGroupImpl(`this$0`, presenceGroupName).subscription() as SubscriptionImpl
            `$toSubscribe`.add(actualSubscription)
        }
        return actualSubscription
    }
}
