/*
 * Maps a JSON reply with one user object, parsed into ProfileModel, and its report options list.
 * Either stays null when its key is missing.
 */
package com.ixtarel.app.models.responses

import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.models.entities.ProfileModel
import com.google.gson.annotations.SerializedName

class ProfileResponse {
    @field:SerializedName("user") var user: ProfileModel? = null
    @field:SerializedName("report_options") var report_options: ArrayList<ItemValues>? = null

    fun getProfileUser(): ProfileModel? = user

    fun getReportOptions(): ArrayList<ItemValues>? = report_options
}
