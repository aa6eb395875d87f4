/*
 * Holds four booleans and one integer that Gson reads from JSON. Every property or getter returns
 * its field unchanged.
 */
package com.ixtarel.app.models.responses

import com.google.gson.annotations.SerializedName

class SaveProfileResponse {
    /**
     * Types come from the initializers, Boolean or Int. A missing key leaves false or 0, so a
     * false status or a 0 percentage can also mean the key was absent from the reply.
     */
    @field:SerializedName("status") var isStatus = false
    @field:SerializedName("percentage_profile_complete") var percentage_profile_complete = 0
    @field:SerializedName("work_filled_completely") var isWork_filled_completely = false
    @field:SerializedName("general_information_filled_completely") var isGeneral_information_filled_completely = false
    @field:SerializedName("can_edit_date_of_birth") var can_edit_date_of_birth = false

    val status: Boolean get() = isStatus

    val percentageProfileComplete: Int get() = percentage_profile_complete

    fun getWorkInfoCompleted(): Boolean = isWork_filled_completely

    fun getGeneralInfoCompleted(): Boolean = isGeneral_information_filled_completely

    fun getCanEditDob(): Boolean = can_edit_date_of_birth
}
