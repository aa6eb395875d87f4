/*
 * Uploads a saved image file as a multipart request and reports each step to the callback held as
 * view.
 */
package com.ixtarel.app.camera

import com.ixtarel.app.restapi.Presenter
import com.ixtarel.app.restapi.SessionCleaner
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/** Takes a saved selfie file and uploads it; the callback hears the file, the upload's steps and its URL. */
class PhotoSaver(callback: Callback) : Presenter<PhotoSaver.Callback>(callback) {
    interface Callback {
        fun onImageSaved(filePath: String)
        fun onUploadStarted()
        fun onImageUploaded(url: String)
        fun onUploadFinished()
        fun onUploadCancelled()
        fun onError(errorMessage: String)
        fun showProgress()
        fun hideProgress()
    }

    fun save(file: File) {
        // Both of these fire before the request is sent, so the caller gets the path even if the
        // upload fails.
        view?.onImageSaved(file.absolutePath)
        view?.onUploadStarted()
        val part = MultipartBody.Part.createFormData("upload", file.name, file.asRequestBody("image/png".toMediaType()))
        // SessionCleaner.restApi() must be non-null here, or the !! throws before any request is
        // made.
        call(SessionCleaner.restApi()!!.uploadImage(listOf(part)), {
            view?.hideProgress()
            view?.onUploadFinished()
            val url = it.imageUrl?.firstOrNull()
            // A response with no URL list, or an empty one, is reported as cancelled.
            if (url == null) view?.onUploadCancelled() else view?.onImageUploaded(url)
        }) {
            view?.hideProgress()
            // A null error message is passed on as empty text.
            view?.onError(it.orEmpty())
        }
    }
}
