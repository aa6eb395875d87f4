package com.ixtarel.app.models.responses

import com.google.gson.annotations.SerializedName as vr3

class SendOtpResponse {
    /**
     * Stays false when "status" is absent; the strings below default to null.
     */
    @field:vr3("status") var status = false
    @field:vr3("message") var message: String? = null
    @field:vr3("phone_code") var phone_code: String? = null
    @field:vr3("mobile_number") var mobile_number: String? = null

    fun isStatus(): Boolean = status

    fun getMessageResponse(): String? = message

    val phoneCode: String? get() = phone_code

    val mobileNumber: String? get() = mobile_number
}
