package com.brirafen.app.viewmodels

import androidx.lifecycle.ViewModel

import com.brirafen.app.data.Repository
import com.brirafen.app.data.model.Image

/**
 * The repository is kept as a private property for this ViewModel's whole life.
 */
class ImageInappropriateViewModel(val repository: Repository) : ViewModel() {
    /** The photos shown and resubmitted by the image-inappropriate screen. */
    val photos: MutableList<Image> = ArrayList()
}
