/*
 * Drives the edit-profile screen through the REST API. Each action shows an indicator, runs the
 * request through the base Presenter's call with a success lambda and a failure lambda, and hides
 * the indicator before it reports to the view. Every view call goes through view?., so nothing is
 * invoked while the view is null. Photo uploads use the photo half of the view, which the View
 * interface inherits from EditProfileView.
 */
package com.ixtarel.app.editProfile

import com.ixtarel.app.models.entities.ProfileModel
import com.ixtarel.app.models.responses.EditProfileResponse
import com.ixtarel.app.models.responses.SaveProfileResponse
import com.ixtarel.app.restapi.Presenter
import com.ixtarel.app.restapi.SessionCleaner
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/** Loads and saves the own profile, uploads photos and switches the hidden first name. */
class EditProfilePresenter(view: View) : Presenter<EditProfilePresenter.View>(view) {

    interface View : EditProfileView {
        fun onProfileLoaded(response: EditProfileResponse)
        fun onProfileSaved(response: SaveProfileResponse, isGeneralInformation: Boolean)
        fun showProgress()
        fun hideProgress()
        fun showLoadingDialog()
        fun hideLoadingDialog()
        fun showMessage(toastMessage: String?)
        fun revertHideNameSwitch()
        fun closeScreen()
    }

    /**
     * Read anew on each use and force-unwrapped, so a null restApi throws at the action that asks
     * for it, not when the presenter is built.
     */
    private val api get() = SessionCleaner.restApi()!!

    fun loadProfile() {
        view?.showProgress()
        call(api.getSelfProfile(), {
            view?.hideProgress()
            view?.onProfileLoaded(it)
        }) {
            view?.hideProgress()
            view?.showMessage(it)
        }
    }

    /** A save from an editor keeps the screen open; the screen's own save closes it. */
    fun saveProfile(profileModel: ProfileModel?, isGeneralInformation: Boolean) {
        // Returns before the loading dialog is shown, so a null model leaves nothing to hide.
        if (profileModel == null) return
        view?.showLoadingDialog()
        call(api.saveSelfProfile(profileModel), {
            view?.hideLoadingDialog()
            // onProfileSaved gets the response before closeScreen runs, so the view can use it
            // while still open.
            view?.onProfileSaved(it, isGeneralInformation)
            if (!isGeneralInformation) view?.closeScreen()
        }) {
            view?.hideLoadingDialog()
            view?.showMessage(it)
        }
    }

    fun uploadPhoto(file: File) {
        view?.showPhotoProgress()
        // The file goes up as form field "upload" with a fixed image/png type, whatever its real
        // format.
        val part = MultipartBody.Part.createFormData("upload", file.name, file.asRequestBody("image/png".toMediaType()))
        // The first URL of imageUrl is passed, or null when the list is null or empty, together
        // with the local file.
        call(api.uploadImage(listOf(part)), { view?.onPhotoUploaded(it.imageUrl?.firstOrNull(), file) }) {
            view?.hidePhotoProgress()
            view?.showMessage(it)
        }
    }

    /** Hides or shows the first name; the switch follows once the server agrees. */
    fun verifyProfile() = call(api.toggleHideFirstName(), { view?.revertHideNameSwitch() }) { view?.showMessage(it) }

    fun detachView() = detach()
}
