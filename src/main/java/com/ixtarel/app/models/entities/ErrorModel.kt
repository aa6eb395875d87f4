/*
 * Carries an error payload that Gson fills from status, message and code; errorStatus,
 * errorMessage and errorCode read and write those same backing fields.
 */
package com.ixtarel.app.models.entities

import com.google.gson.annotations.SerializedName

class ErrorModel {
    @SerializedName("status")
    var isStatus: Boolean = false

    @SerializedName("message")
    var message: String? = null

    @SerializedName("code")
    var code: Int? = null

    var errorStatus: Boolean
        get() = isStatus
        set(value) {
            isStatus = value
        }

    var errorMessage: String?
        get() = message
        set(value) {
            message = value
        }

    var errorCode: Int?
        get() = code
        set(value) {
            code = value
        }
}
