package com.brirafen.app.data.response.pubnub

/** The "data" of a push notification: what it is about. */
data class NotificationData(val type: String? = null)
