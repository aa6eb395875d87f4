/*
 * A profile's voice prompt: the question answered, its id, and the audio URL.
 */
package com.brirafen.app.data.model

data class AudioPrompt(
    var audio_url: String? = null,
    var question: String? = null,
    var question_id: Int? = null
)
