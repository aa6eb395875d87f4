/*
 * Carries the launch-time payload: profile and application stage strings, a message, an age
 * string, and flags for an invalid account and a mandatory condition. Each read-only property
 * below returns its serialized field unchanged.
 */
package com.ixtarel.app.models.responses

import com.google.gson.annotations.SerializedName

class AppLaunchResponse {
    @SerializedName("profile_state")
    var profile_state: String? = null

    @SerializedName("application_stage")
    var application_stage: String? = null

    /**
     * Both flags stay false unless the payload sets them.
     */
    @SerializedName("invalid_account")
    var isInvalid_account: Boolean = false

    @SerializedName("mandatory")
    var isMandatory: Boolean = false

    @SerializedName("message")
    var message: String? = null

    @SerializedName("age")
    var age: String? = null

    val appLaunchAge: String?
        get() = age

    val applicationStage: String?
        get() = application_stage

    val profileState: String?
        get() = profile_state

    val isInvalidAccount: Boolean
        get() = isInvalid_account

    val mandatory: Boolean
        get() = isMandatory
}
