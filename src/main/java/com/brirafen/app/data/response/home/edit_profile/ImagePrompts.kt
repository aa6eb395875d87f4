/*
 * A named group of image prompts with an integer id.
 */
package com.brirafen.app.data.response.home.edit_profile

data class ImagePrompts(
    var id: Int = 0,
    var name: String = "",
    val prompts: List<ImagePrompt> = ArrayList()
)
