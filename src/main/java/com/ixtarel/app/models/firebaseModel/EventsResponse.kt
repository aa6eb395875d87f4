/*
 * Holds counts of unseen connected users and unseen requests and likes, plus an avatar, filled by
 * Gson or Firebase. One shared copy is kept in a companion field. saveEvents and setEventsResponse
 * both replace that copy, getEventsResponse returns it, and fetchEvents reloads it from
 * PreferenceStore under the key USER_EVENTS_JSON.
 */
package com.ixtarel.app.models.firebaseModel

import androidx.annotation.Keep
import com.google.firebase.database.IgnoreExtraProperties
import com.google.gson.annotations.SerializedName
import com.ixtarel.app.preferences.PreferenceStore

/**
 * IgnoreExtraProperties makes Firebase skip unknown keys, and Keep stops shrinking from removing
 * the class.
 */
@IgnoreExtraProperties
@Keep
class EventsResponse {
    @SerializedName("unseen_connected_users")
    var unseen_connected_users = 0
    @SerializedName("unseen_request_and_likes")
    var unseen_request_and_likes = 0
    @SerializedName("avatar")
    var avatar: String? = null

    companion object {
        fun saveEvents(response: EventsResponse?) {
            eventsResponse = response
        }

        // Reads the stored events; falls back to an empty response when none can be read
        fun fetchEvents(): EventsResponse? {
            // When the read gives null or throws, a new empty response is returned, but the shared
            // field keeps what the read left behind. After a null read the field is null; after an
            // exception it keeps its previous value.
            try {
                eventsResponse = PreferenceStore.instance.read<EventsResponse>("USER_EVENTS_JSON",
                    EventsResponse::class.java)
                if (eventsResponse == null) return EventsResponse()
            } catch (ex:Exception){
                ex.printStackTrace()
                return EventsResponse()
            }
            return eventsResponse
        }

        fun setEventsResponse(eventsResponse: EventsResponse?) {
            this.eventsResponse = eventsResponse
        }

        fun getEventsResponse(): EventsResponse? {
            return eventsResponse
        }

        /**
         * This is a single slot for the whole process, and all four companion functions read or
         * replace it.
         */
        private var eventsResponse: EventsResponse? = null
    }

    /**
     * These are read-only views of the snake_case fields, which also stay publicly mutable through
     * the setters below.
     */
    val unseenConnectedUsers: Int get() {
        return unseen_connected_users
    }

    val unseenRequestAndLikes: Int get() {
        return unseen_request_and_likes
    }

    fun getUserAvatar(): String? {
        return avatar
    }

    fun setUnseenConnectedUsers(unseen_connected_users: Int) {
        this.unseen_connected_users = unseen_connected_users
    }

    fun setUnseenRequestAndLikes(unseen_request_and_likes: Int) {
        this.unseen_request_and_likes = unseen_request_and_likes
    }

    fun setUserAvatar(avatar: String?) {
        this.avatar = avatar
    }
}
