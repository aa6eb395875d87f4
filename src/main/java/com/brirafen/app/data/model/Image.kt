/*
 * One profile photo with its prompt and its face-detection result and time.
 */
package com.brirafen.app.data.model

data class Image(
    var photo: String? = null,
    var prompt: String? = null,
    var prompt_id: String? = null,
    var faceDetected: Boolean? = null,
    var faceDetectionTime: Long? = null
)
