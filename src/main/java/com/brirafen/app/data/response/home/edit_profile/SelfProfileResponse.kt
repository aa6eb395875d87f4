package com.brirafen.app.data.response.home.edit_profile

import com.brirafen.app.data.model.FieldValue
import com.brirafen.app.data.model.Profile

data class SelfProfileResponse(
    var user: Profile = Profile(),
    var hide_first_name: Boolean = false,
    var can_edit_date_of_birth: Boolean = false,
    var percentage_profile_complete: Int = 0,
    var general_information_filled_completely: Boolean = false,
    val work_filled_completely: Boolean = false,
    var work_filled_partially: Boolean = false,
    val icebreaker_questions: List<IcebreakerQuestion> = ArrayList(),
    val image_prompts: List<ImagePrompt>? = null,
    val faiths: List<FieldValue> = ArrayList(),
    val languages: List<FieldValue> = ArrayList(),
    val statuses: List<FieldValue> = ArrayList(),
    val kid: List<FieldValue> = ArrayList(),
    val diet: List<FieldValue> = ArrayList(),
    val pet: List<FieldValue> = ArrayList(),
    val drinkings: List<FieldValue> = ArrayList(),
    val stars: List<FieldValue> = ArrayList(),
    val sun_signs: List<FieldValue> = ArrayList(),
    val studies: List<FieldValue> = ArrayList(),
    val incomes: List<FieldValue> = ArrayList(),
    val qualifications: List<FieldValue> = ArrayList(),
    val experiences: List<FieldValue> = ArrayList()
)
