/*
 * Whether a trivia request was accepted, with its questions.
 */
package com.brirafen.app.data.response.trivia

data class AcceptTriviaRequest(
    val status: Boolean = false,
    val questions: List<Question> = ArrayList()
)
