/*
 * A photo prompt's string id and name, both nullable.
 */
package com.brirafen.app.data.response.home.edit_profile

data class ImagePrompt(
    val id: String? = null,
    val name: String? = null
)
