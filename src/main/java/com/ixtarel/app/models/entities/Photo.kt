/*
 * Holds a photo string and its nullable id as Gson maps them; profilePhoto reads and writes the
 * same photo field.
 */
package com.ixtarel.app.models.entities

import com.google.gson.annotations.SerializedName

class Photo {
    @SerializedName("photo")
    var  photo: String? = null

    @SerializedName("photo_id")
    var  photoId: Int? = null
    var profilePhoto: String?
        get() = photo
        set(photo) {
            this.photo = photo
        }

    fun getProfilePhotoId() : Int? {
        return photoId
    }

    fun setProfilePhotoId(photo_id: Int?) {
        this.photoId = photo_id
    }

}
