/*
 * A trivia question with its id and answer options.
 */
package com.brirafen.app.data.response.trivia

data class Question(
    val id: Int = 0,
    val question: String? = null,
    val options: List<String> = ArrayList()
)
