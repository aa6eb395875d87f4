package com.brirafen.app.data.model

data class AudioPrompt(
    var question: String? = null,
    var question_id: Int? = null,
    var audio_url: String? = null
)
