// Stand-in for the PubNub Kotlin SDK (com.pubnub:pubnub-kotlin 8.x): client configuration.
package com.pubnub.api

import com.pubnub.api.enums.PNLogVerbosity

data class UserId(val value: String)

class PNConfiguration(var userId: UserId) {
    var publishKey: String = ""
    var subscribeKey: String = ""
    var logVerbosity: PNLogVerbosity = PNLogVerbosity.NONE
}

class PubNubException(message: String) : Exception(message)
