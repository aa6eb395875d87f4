/*
 * Holds one icebreaker prompt and its answer parsed from JSON, with accessors over the raw fields
 * and helpers that format them for display.
 */
package com.ixtarel.app.models.entities

import com.google.gson.annotations.SerializedName

class Icebreaker {
    /**
     * The Kotlin name says answer, but Gson fills this field from the question_id key.
     */
    @SerializedName("question_id")
    var answer_id: Int = 0

    @SerializedName("question")
    var question: String? = null

    @SerializedName("answer")
    var answer: String? = null

    var answerId: Int
        get() = answer_id
        set(value) {
            answer_id = value
        }

    var iceQuestion: String?
        get() = question
        set(value) {
            question = value
        }

    var iceAnswer: String?
        get() = answer
        set(value) {
            answer = value
        }

    val answerString: String
        get() = if (answer == null) {
            ""
        } else answer!!

    fun hasQuestion(): Boolean {
        return question != null
    }

    /**
     * Nulls are printed as the word null, so a missing answer gives a result such as "Why? null".
     */
    fun questionAndAnswer(): String {
        return "$question $answer"
    }
}
