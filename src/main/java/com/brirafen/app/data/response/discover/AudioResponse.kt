/*
 * Answer of uploadAudio: status, the stored file's URL, and a message.
 */
package com.brirafen.app.data.response.discover

data class AudioResponse(
    val status: Boolean = false,
    val audio_url: String = "",
    val message: String? = null
)
