// Stand-in for the PubNub Kotlin SDK (com.pubnub:pubnub-kotlin 8.x): the enums the app uses.
package com.pubnub.api.enums

enum class PNLogVerbosity { NONE, BODY }

enum class PNPushType { FCM, APNS2 }

enum class PNPushEnvironment { DEVELOPMENT, PRODUCTION }

enum class PNStatusCategory {
    PNUnknownCategory,
    PNAcknowledgmentCategory,
    PNAccessDeniedCategory,
    PNBadRequestCategory,
    PNConnectedCategory,
    PNReconnectedCategory,
    PNSubscriptionChanged,
    PNDisconnectedCategory,
    PNUnexpectedDisconnectCategory,
    PNConnectionError,
    PNTimeoutCategory
}
