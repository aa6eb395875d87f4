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

    fun getAuthToken(): String? = auth_token

    fun getOtpAge(): String? = age

    fun getProfileState(): String? = profile_state

    fun getApplicationStage(): String? = application_stage
}
