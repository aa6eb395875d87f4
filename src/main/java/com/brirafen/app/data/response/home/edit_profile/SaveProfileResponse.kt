/*
 * Returned after a profile save: the saved Profile, the completion percentage, whether the birth
 * date may still change, and flags telling which sections (general, work, photos, audio,
 * icebreakers) are filled.
 */
package com.brirafen.app.data.response.home.edit_profile

import com.brirafen.app.data.model.Profile

data class SaveProfileResponse(
    val user_info: Profile = Profile(),
    val can_edit_date_of_birth: Boolean = false,
    val percentage_profile_complete: Int = 0,
    val profile_complete_without_selfie: Boolean = false,
    val general_information_filled_completely: Boolean = false,
    val work_filled_completely: Boolean = false,
    val work_filled_partially: Boolean = false,
    val has_all_photos: Boolean = false,
    val has_audio_prompt: Boolean = false,
    val has_icebreakers: Boolean = false
)
