package com.ixtarel.app.models.responses

import com.google.gson.annotations.SerializedName as vr3

class OtpResponse {
    @field:vr3("auth_token") var auth_token: String? = null
    /**
     * Age arrives as a String, not a number; every field here is null when absent.
     */
    @field:vr3("age") var age: String? = null
    @field:vr3("profile_state") var profile_state: String? = null
    @field:vr3("application_stage") var application_stage: String? = null

    val authToken: String? get() = auth_token

    fun getOtpAge(): String? = age

    val profileState: String? get() = profile_state

    val applicationStage: String? get() = application_stage
}
