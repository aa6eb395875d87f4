/*
 * Holds a list of image URLs and one audio URL; getimageUrl and audioUrl return those fields
 * unchanged.
 */
package com.ixtarel.app.models.responses

import com.google.gson.annotations.SerializedName

class ImageResponse {
    @SerializedName("img_url")
    var imageUrl: List<String>? = null
        get
    @SerializedName("audio_url")
    var audio_url: String? = null
        get

    val audioUrl: String?
        get() = audio_url

    fun getimageUrl(): List<String>? {
        return imageUrl
    }
}
