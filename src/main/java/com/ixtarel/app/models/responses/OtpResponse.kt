/*
 * Holds four nullable strings that Gson reads from auth_token, age, profile_state and
 * application_stage. Each is exposed through a read-only property or getter that returns it
 * unchanged, or null when its key is missing.
 */
package com.ixtarel.app.models.responses

import com.google.gson.annotations.SerializedName

class OtpResponse {
    @field:SerializedName("auth_token") var auth_token: String? = null
    @field:SerializedName("age") var age: String? = null
    @field:SerializedName("profile_state") var profile_state: String? = null
    @field:SerializedName("application_stage") var application_stage: String? = null

    val authToken: String? get() = auth_token

    fun getOtpAge(): String? = age

    val profileState: String? get() = profile_state

    val applicationStage: String? get() = application_stage
}
