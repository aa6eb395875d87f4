/*
 * Open base for responses that share a message, a status flag, a conversation id and a
 * verification status. Subclasses can override the open accessors, which by default return the
 * serialized fields.
 */
package com.ixtarel.app.models.responses

import com.google.gson.annotations.SerializedName

@Suppress("unused")
open class BaseResponse {

    @SerializedName("message")
    var message: String? = null

    @SerializedName("status")
    var isStatus: Boolean = false

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("conversation_id")
    var conversation_id: Int = 0

    @SerializedName("verification_status")
    var verification_status: String? = null

    open val verificationStatus: String? get() {
        return verification_status
    }

    open val status: Boolean get() {
        return isStatus
    }

    open val conversationId: Int get() {
        return conversation_id
    }

    open fun getBaseMessage(): String? {
        return message
    }
}
