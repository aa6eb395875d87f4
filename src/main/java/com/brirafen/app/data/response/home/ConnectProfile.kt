/*
 * Answer of connectProfile: whether it succeeded, and a message.
 */
package com.brirafen.app.data.response.home

data class ConnectProfile(
    val status: Boolean = false,
    val message: String? = null
)
