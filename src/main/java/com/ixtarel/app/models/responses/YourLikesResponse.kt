/*
 * Holds a Gson-parsed list of ProfileModel users with three separate cursor strings, a
 * liked-profile count, a show_message flag, report options and an OwnInfo object. Each read-only
 * property returns its field unchanged.
 */
package com.ixtarel.app.models.responses

import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.models.entities.OwnInfo
import com.ixtarel.app.models.entities.ProfileModel
import com.google.gson.annotations.SerializedName

class YourLikesResponse {
    @field:SerializedName("users") var userModels: ArrayList<ProfileModel>? = null
    @field:SerializedName("nextCursor") var nextCursor: String? = null
    /**
     * nextCursor, nextCursor_1 and nextCursor_2 are separate JSON keys and separate fields, each
     * null when absent. They are exposed as nextcursor, nextCursor1 and nextCursor2.
     */
    @field:SerializedName("nextCursor_1") var nextCursor_1: String? = null
    @field:SerializedName("nextCursor_2") var nextCursor_2: String? = null
    @field:SerializedName("liked_profiles_count") var liked_profiles_count: Int = 0
    @field:SerializedName("show_message") var isShow_message: Boolean = false
    @field:SerializedName("report_options") var report_options: ArrayList<ItemValues>? = null
    @field:SerializedName("own_info") var ownInfo: OwnInfo? = null

    val usermodels: ArrayList<ProfileModel>? get() = userModels

    val nextcursor: String? get() = nextCursor

    val nextCursor1: String? get() = nextCursor_1

    val nextCursor2: String? get() = nextCursor_2

    val likedProfilesCount: Int get() = liked_profiles_count

    val isShowMessage: Boolean get() = isShow_message

    /**
     * Returns the same ArrayList typed as List, so callers see a read-only type over the stored
     * list.
     */
    fun getReportOptions(): List<ItemValues>? = report_options

    val owninfo: OwnInfo? get() = ownInfo
}
