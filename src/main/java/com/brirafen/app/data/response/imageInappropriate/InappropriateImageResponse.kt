/*
 * Image check result: status, message, profile state, images, and whether a selfie is required
 * plus its URL.
 */
package com.brirafen.app.data.response.imageInappropriate

import com.brirafen.app.data.model.Image

data class InappropriateImageResponse(
    val status: Boolean = false,
    val message: String? = null,
    val profile_state: String? = null,
    var images: List<Image> = ArrayList(),
    val self_verification_required: Boolean = false,
    val selfie_url: String? = null
)
