package com.ixtarel.app.models.responses

import com.google.gson.annotations.SerializedName as vr3

class SaveProfileResponse {
    /**
     * Booleans default to false, so an absent key reads the same as false.
     */
    @field:vr3("status") var isStatus = false
    /**
     * Whole-number percentage; 0 when absent, the same as a real zero.
     */
    @field:vr3("percentage_profile_complete") var percentage_profile_complete = 0
    @field:vr3("work_filled_completely") var isWork_filled_completely = false
    @field:vr3("general_information_filled_completely") var isGeneral_information_filled_completely = false
    @field:vr3("can_edit_date_of_birth") var can_edit_date_of_birth = false

    val status: Boolean get() = isStatus

    val percentageProfileComplete: Int get() = percentage_profile_complete

    fun getWorkInfoCompleted(): Boolean = isWork_filled_completely

    fun getGeneralInfoCompleted(): Boolean = isGeneral_information_filled_completely

    fun getCanEditDob(): Boolean = can_edit_date_of_birth
}
