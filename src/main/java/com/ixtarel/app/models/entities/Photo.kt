package com.ixtarel.app.models.entities

import unnamed.JsonName

class Photo {
    @JsonName("photo")
    var  photo: String? = null

    /**
     * Nullable and null until set, unlike the ids elsewhere that default to 0.
     */
    @JsonName("photo_id")
    var  photoId: Int? = null
    fun getProfilePhoto(): String? {
        return photo
    }

    fun getProfilePhotoId() : Int? {
        return photoId
    }

    fun setProfilePhoto(photo: String?) {
        this.photo = photo
    }

    fun setProfilePhotoId(photo_id: Int?) {
        this.photoId = photo_id
    }

}
