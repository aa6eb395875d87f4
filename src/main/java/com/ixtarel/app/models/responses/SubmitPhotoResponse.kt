/*
 * Extends BaseResponse with three more Gson fields: attempts_left, self_verification_required and
 * profile_state. Each is read through its own accessor.
 */
package com.ixtarel.app.models.responses

import com.google.gson.annotations.SerializedName

class SubmitPhotoResponse : BaseResponse() {
    /**
     * getAttemptsLeft returns 0 both when the server sends 0 and when the key is missing.
     */
    @field:SerializedName("attempts_left") var attempts_left: Int = 0
    @field:SerializedName("self_verification_required") var isSelf_verification_required: Boolean = false
    @field:SerializedName("profile_state") var profile_state: String? = null

    fun getAttemptsLeft(): Int = attempts_left

    fun isSelfVerificationRequired(): Boolean = isSelf_verification_required

    val profileState: String? get() = profile_state
}
