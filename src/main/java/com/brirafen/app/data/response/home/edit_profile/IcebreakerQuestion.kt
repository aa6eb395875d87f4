package com.brirafen.app.data.response.home.edit_profile

data class IcebreakerQuestion(
    val question_id: String? = null,
    val question: String? = null
)
