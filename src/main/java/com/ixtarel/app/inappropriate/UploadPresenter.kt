/*
 * Wraps a local image file as one multipart part and sends it through the REST upload call. The
 * view's progress indicator is shown before the request and hidden in both outcomes. The first
 * returned URL is handed back together with the file.
 */
package com.ixtarel.app.inappropriate

import com.ixtarel.app.restapi.Presenter
import com.ixtarel.app.restapi.SessionCleaner
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/** Uploads one new photo of the flagged profile; the screen puts the returned URL in its grid. */
class UploadPresenter(view: View) : Presenter<UploadPresenter.View>(view) {
    interface View {
        fun showProgress()
        fun hideProgress()
        fun showSnackbar(message: String?)
        fun onPhotoUploaded(url: String?, file: File?)
        fun onPhotoAdded()
        fun onPhotoRemoved()
    }

    fun uploadFile(file: File) {
        view?.showProgress()
        // The part is named "upload" and is labelled image/png whatever the file holds.
        val part = MultipartBody.Part.createFormData("upload", file.name, file.asRequestBody("image/png".toMediaType()))
        call(SessionCleaner.restApi()!!.uploadImage(listOf(part)), {
            view?.hideProgress()
            // Only the first URL is used. A missing or empty list gives null.
            view?.onPhotoUploaded(it.imageUrl?.firstOrNull(), file)
        }) {
            view?.hideProgress()
            view?.showSnackbar(it)
        }
    }

    fun destroy() = detach()
}
