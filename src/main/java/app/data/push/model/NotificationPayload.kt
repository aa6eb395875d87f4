package app.data.push.model

/** What FCMHandler reads from a push message's data, for its notification or call broadcast. */
data class NotificationPayload(
    var id: Int = 0,
    var avatar: String? = null,
    var title: String? = null,
    var message: String? = null,
    var url: String? = null,
    var type: String? = null,
    var ref: String? = null,
    var channelName: String? = null,
    var appId: String? = null,
    var token: String? = null,
    var userName: String? = null,
    var receiverAvatar: String? = null,
    var conversationId: String? = null,
    var requestId: String? = null,
    var userId: Int = 0,
    var duration: Int = 0
)
