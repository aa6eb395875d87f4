/*
 * An icebreaker question with its id and hint, all nullable.
 */
package com.brirafen.app.data.response.home.edit_profile

data class IcebreakerQuestion(
    val question_id: Int? = null,
    val question: String? = null,
    val hint: String? = null
)
