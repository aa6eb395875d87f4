/*
 * Reports photos, a self-verification flag with its remaining attempt count, and a selfie URL that
 * can only be set from outside the class; inPhotos reads and writes the same photos list.
 */
package com.ixtarel.app.models.responses

import com.ixtarel.app.models.entities.Photo
import com.google.gson.annotations.SerializedName

class InappropriateResponse {
    @SerializedName("images")
    var photos: List<Photo>? = null

    var inPhotos: List<Photo>?
        get() = photos
        set(value) {
            photos = value
        }

    @SerializedName("self_verification_required")
    var isSelf_verification_required: Boolean = false
        get

    @SerializedName("selfie_url")
    private var selfie_url: String? = null

    /**
     * Stays 0 when the payload omits it.
     */
    @SerializedName("attempts_left")
    var attempts_left: Int = 0
        get

    val isSelfVerificationRequired: Boolean
        get() = isSelf_verification_required

    val attemptsLeft: Int
        get() = attempts_left

    fun setSelfie_url(selfie_url: String?) {
        this.selfie_url = selfie_url
    }
}
