/*
 * Carries a Profile with its first-name and birth-date flags, completion percentage and section
 * flags, the icebreaker questions and image prompts, and one FieldValue option list per profile
 * field such as faith, language, diet, income or political view.
 */
package com.brirafen.app.data.response.home.edit_profile

import com.brirafen.app.data.model.FieldValue
import com.brirafen.app.data.model.Profile

data class SelfProfileResponse(
    var user: Profile = Profile(),
    var hide_first_name: Boolean = false,
    var can_edit_date_of_birth: Boolean = false,
    var percentage_profile_complete: Int = 0,
    var general_information_filled_completely: Boolean = false,
    var work_filled_completely: Boolean = false,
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
    var studies: List<FieldValue> = ArrayList(),
    var incomes: List<FieldValue> = ArrayList(),
    var qualifications: List<FieldValue> = ArrayList(),
    var experiences: List<FieldValue> = ArrayList(),
    val smokings: List<FieldValue> = ArrayList(),
    val settles: List<FieldValue> = ArrayList(),
    val political_view: List<FieldValue> = ArrayList()
)
