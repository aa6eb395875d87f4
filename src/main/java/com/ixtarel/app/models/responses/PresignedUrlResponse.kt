/*
 * Gson fills two nullable strings from presigned_url and image_url, and two getters return them
 * unchanged.
 */
package com.ixtarel.app.models.responses

import com.google.gson.annotations.SerializedName

class PresignedUrlResponse {
    @field:SerializedName("presigned_url") var presigned_url: String? = null
    @field:SerializedName("image_url") var image_url: String? = null

    fun getPresignedUrl(): String? = presigned_url

    fun getImageUrl(): String? = image_url
}
