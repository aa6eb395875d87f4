package com.brirafen.app.data.model.profile

import com.brirafen.app.data.model.AudioPrompt
import com.brirafen.app.data.model.IceBreaker
import com.brirafen.app.data.model.RequestObject

/** One row of the profile list; viewType says which of the fields it shows. */
data class RecyclerViewType(
    val viewType: Int,
    val request_object: RequestObject? = null,
    val audio_prompt: AudioPrompt? = null,
    val name: ProfileNameRv? = null,
    val my_basics: List<Pair<String, String>>? = null,
    val old_works: List<String>? = null,
    val settles: String? = null,
    val add_details: List<String>? = null,
    val profile_image_rv: ProfileImageRV? = null,
    val icebreaker: IceBreaker? = null,
    val discover: List<Pair<String, Boolean>>? = null
)

data class ProfileNameRv(
    val name: String,
    val age: String,
    val isVerifed: Boolean,
    val atWork: String,
    val formerly: String,
    val showCrown: Boolean
)

/** A photo row; its prompt is the question a like or note refers to. */
data class ProfileImageRV(
    val selfieImage: String,
    val distanceFaith: String,
    val profileImageAlt: String,
    val question_id: String? = null
) {
    val image get() = selfieImage
    val question get() = profileImageAlt.ifEmpty { null }
}
