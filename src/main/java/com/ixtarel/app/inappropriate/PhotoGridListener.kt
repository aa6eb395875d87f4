package com.ixtarel.app.inappropriate

/** The photo grid asks its screen to pick a picture for a slot. */
interface PhotoGridListener {
    fun openGallery(index: Int)
}
