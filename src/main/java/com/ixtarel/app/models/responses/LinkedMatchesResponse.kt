/*
 * Carries a Gson-parsed list of linked users as MatchesModel items, with the total page count and
 * the total linked-user count. Each is exposed through a matching getter.
 */
package com.ixtarel.app.models.responses

import com.ixtarel.app.models.entities.MatchesModel
import com.google.gson.annotations.SerializedName

class LinkedMatchesResponse {
    @field:SerializedName("total_pages") var total_pages: Int = 0
    @field:SerializedName("total_linked_users") var total_linked_users: Int = 0
    @field:SerializedName("users") var users: List<MatchesModel>? = null

    fun getTotalPages(): Int = total_pages

    fun getTotalLinkedUsers(): Int = total_linked_users

    fun getLinkedUsers(): List<MatchesModel>? = users
}
