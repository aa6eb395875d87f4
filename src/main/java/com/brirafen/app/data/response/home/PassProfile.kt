/*
 * Answer of passProfile: whether it succeeded, and a message.
 */
package com.brirafen.app.data.response.home

data class PassProfile(
    val status: Boolean = false,
    val message: String? = null
)
