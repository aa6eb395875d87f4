package com.brirafen.app.data.response.home.edit_profile

data class ImagePrompts(
    val prompts: List<ImagePrompt> = ArrayList()
)
