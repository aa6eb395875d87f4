package com.ixtarel.app.editProfile

import java.io.File

/** The photo upload's side of the edit-profile screen. */
interface EditProfileView {
    fun showPhotoProgress()

    fun hidePhotoProgress()

    fun onPhotoUploaded(DPName: String?, file: File?)
}
