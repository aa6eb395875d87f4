/*
 * Holds one JSON reply that Gson fills: two ProfileModel lists, a cursor string, two counts and
 * report options. Each plain getter returns its field unchanged.
 */
package com.ixtarel.app.models.responses

import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.models.entities.ProfileModel
import com.google.gson.annotations.SerializedName

class InviteResponse {
    /**
     * Filled from the JSON key users, not likes. It stays null when the key is missing.
     */
    @field:SerializedName("users") var likesList: ArrayList<ProfileModel>? = null
    @field:SerializedName("invites") var invitesList: ArrayList<ProfileModel>? = null
    @field:SerializedName("nextCursor") var nextCursor: String ?= null
    @field:SerializedName("likes_received_count") var likes_received_count: Int = 0
    /**
     * Read from pending_invitations_count and returned by getTotalInvites. It stays 0 when the key
     * is absent.
     */
    @field:SerializedName("pending_invitations_count") var total_invites: Int = 0
    @field:SerializedName("report_options") var report_options: ArrayList<ItemValues>? = null

    fun getInviteslist(): ArrayList<ProfileModel>? = invitesList

    fun getLikeslist(): ArrayList<ProfileModel>? = likesList

    val nextcursor: String? get() = nextCursor

    fun getLikesReceivedCount(): Int = likes_received_count

    fun getTotalInvites(): Int = total_invites

    fun getReportOptions(): ArrayList<ItemValues>? = report_options
}
