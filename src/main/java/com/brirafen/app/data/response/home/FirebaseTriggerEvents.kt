/*
 * Counts of unseen connections and of unseen likes and requests.
 */
package com.brirafen.app.data.response.home

data class FirebaseTriggerEvents(
    var unseen_connected_users: Int = 0,
    var unseen_request_and_likes: Int = 0
)
