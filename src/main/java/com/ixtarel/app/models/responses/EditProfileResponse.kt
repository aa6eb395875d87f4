/*
 * Returns a user's profile for editing, with icebreaker questions, a completion percentage and
 * several flags, and inherits from FieldResponse the option lists that the same payload can carry.
 */
package com.ixtarel.app.models.responses

import com.ixtarel.app.models.entities.ProfileModel
import com.ixtarel.app.models.entities.QuestionModel
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class EditProfileResponse : FieldResponse() {

    @SerializedName("user")
    var profileModel: ProfileModel? = null

    @SerializedName("icebreaker_questions")
    var icebreaker_questions: ArrayList<QuestionModel>? = null

    /**
     * Kept as an Int and 0 when the payload omits it.
     */
    @SerializedName("percentage_profile_complete")
    var percentage_profile_complete: Int = 0

    @SerializedName("hide_first_name")
    var isHide_first_name: Boolean = false

    @SerializedName("can_edit_date_of_birth")
    var can_edit_date_of_birth: Boolean = false

    @SerializedName("general_information_filled_completely")
    var isGeneral_information_filled_completely: Boolean = false

    @SerializedName("work_filled_completely")
    var isWork_filled_completely: Boolean = false

    /**
     * The only read-write alias here: setting it changes isHide_first_name, the field serialized
     * under hide_first_name.
     */
    var isHideFirstName: Boolean
        get() = isHide_first_name
        set(hide_first_name) {
            isHide_first_name = hide_first_name
        }

    val editProfileModel: ProfileModel?
        get() = profileModel

    val percentageProfileComplete: Int
        get() = percentage_profile_complete

    val isCanEditDateOfBirth: Boolean
        get() = can_edit_date_of_birth

    val isGeneralInformationFilledCompletely: Boolean
        get() = isGeneral_information_filled_completely

    val isWorkFilledCompletely: Boolean
        get() = isWork_filled_completely

    /**
     * Hands out the stored ArrayList itself typed as a List, so callers see the same instance, or
     * null when absent.
     */
    fun getIcebreaker_questions(): List<QuestionModel>? {
        return icebreaker_questions
    }
}
