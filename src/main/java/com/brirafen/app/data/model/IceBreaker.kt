package com.brirafen.app.data.model

data class IceBreaker(
    var question_id: String? = null,
    var question: String? = null,
    var answer: String? = null
)
