package com.brirafen.app.data.model

data class AudioPrompt(
    var question: String? = null,
    var question_id: String? = null,
    var audio_url: String? = null
)
