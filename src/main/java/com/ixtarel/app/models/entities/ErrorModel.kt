package com.ixtarel.app.models.entities

import com.google.gson.annotations.SerializedName as JsonKey

class ErrorModel {
    @JsonKey("status")
    var isStatus: Boolean = false

    @JsonKey("message")
    var message: String? = null

    @JsonKey("code")
    var code: Int? = null

    /**
     * Aliases over the mapped fields; message and code stay null until set.
     */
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
