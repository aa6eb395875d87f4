// Stand-in for the PubNub Kotlin SDK (com.pubnub:pubnub-kotlin 8.x): channel group results.
package com.pubnub.api.models.consumer.channel_group

data class PNChannelGroupsAllChannelsResult(val channels: List<String>)

class PNChannelGroupsAddChannelResult

class PNChannelGroupsRemoveChannelResult
