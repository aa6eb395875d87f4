/*
 * Bundles two nested responses, the linked users and the list read from the conversations key,
 * with an avatar string and a connection count that is 0 when absent.
 */
package com.ixtarel.app.models.responses

import com.google.gson.annotations.SerializedName

class CombinedMatchesResponse {

    @SerializedName("active_linked_users")
    var activeLinkedUsers: LinkedMatchesResponse? = null

    @SerializedName("conversations")
    var messageListResponse: MatchesResponse? = null

    @SerializedName("like_received_avatar")
    var like_received_avatar: String? = null

    @SerializedName("total_connections_count")
    var total_connections_count: Int = 0

    /**
     * Lower-case l alias of activeLinkedUsers; both names read the same field.
     */
    val activelinkedUsers: LinkedMatchesResponse?
        get() = activeLinkedUsers

    val messagelistResponse: MatchesResponse?
        get() = messageListResponse

    val likeReceivedAvatar: String?
        get() = like_received_avatar

    val totalConnectionsCount: Int
        get() = total_connections_count
}
