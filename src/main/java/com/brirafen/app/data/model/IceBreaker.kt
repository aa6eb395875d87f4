/*
 * One written prompt: its question, the user's answer, and their ids.
 */
package com.brirafen.app.data.model

data class IceBreaker(
    var question_id: Int = 0,
    var question: String? = null,
    var answer: String? = null,
    var answer_id: String? = null
)
