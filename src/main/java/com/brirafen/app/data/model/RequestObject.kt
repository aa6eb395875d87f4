/*
 * The kind of invitation a profile sent, and its message.
 */
package com.brirafen.app.data.model

data class RequestObject(
    val invitation_type: String? = null,
    val message: String? = null
)
