/*
 * Carries a status flag, a message, a phone code and a mobile number as Gson parsed them. The
 * accessors return each field unchanged.
 */
package com.ixtarel.app.models.responses

import com.google.gson.annotations.SerializedName

class SendOtpResponse {
    /**
     * isStatus reports this value, and it stays false if the key is missing.
     */
    @field:SerializedName("status") var status = false
    @field:SerializedName("message") var message: String? = null
    @field:SerializedName("phone_code") var phone_code: String? = null
    @field:SerializedName("mobile_number") var mobile_number: String? = null

    fun isStatus(): Boolean = status

    fun getMessageResponse(): String? = message

    val phoneCode: String? get() = phone_code

    val mobileNumber: String? get() = mobile_number
}
