/*
 * Drives the flagged-photo screen through the REST service. Each operation shows progress, runs
 * one request, hides progress in both outcomes and reports to the view. A load records whether a
 * selfie is required; needsSelfie returns that value, so it is false until a load has answered. A
 * failed load shows a snackbar, while a failed submit or delete shows an error dialog.
 */
package com.ixtarel.app.inappropriate

import com.ixtarel.app.models.entities.Photo
import com.ixtarel.app.models.enums.ProfileState
import com.ixtarel.app.models.responses.InappropriateResponse
import com.ixtarel.app.restapi.Presenter
import com.ixtarel.app.restapi.SessionCleaner

/** Loads the flagged photos and the attempts left, submits the new set (with a selfie when asked), logs out, deletes. */
class VerificationPresenter(view: View) : Presenter<VerificationPresenter.View>(view) {
    interface View {
        fun showProgress()
        fun hideProgress()
        fun showSnackbar(message: String?)
        fun showErrorDialog(message: String?)
        fun onSessionExpired()
        fun onLoggedOut()
        fun onPhotosLoaded(photos: List<Photo>?)
        fun onUnderReview()
        fun onAttemptsLeft(count: Int)
    }

    private val api get() = SessionCleaner.restApi()!!
    /**
     * Written only by load. It keeps the value from the latest answer.
     */
    private var selfieRequired = false

    /** A quiet reload (on return to the app) shows no progress. */
    fun load(uploadEnabled: Boolean, quiet: Boolean) {
        if (!quiet) view?.showProgress()
        call(api.getInappropriateImages(), {
            view?.hideProgress()
            selfieRequired = it.isSelfVerificationRequired
            view?.onPhotosLoaded(it.inPhotos ?: emptyList())
            // uploadEnabled picks the view state: the attempts left when uploads are allowed, the
            // under-review state otherwise.
            if (uploadEnabled) view?.onAttemptsLeft(it.attemptsLeft) else view?.onUnderReview()
        }) {
            view?.hideProgress()
            view?.showSnackbar(it)
        }
    }

    fun needsSelfie() = selfieRequired

    fun submit(response: InappropriateResponse) {
        view?.showProgress()
        call(api.submitInappropriateImages(response), {
            view?.hideProgress()
            // A profile state of pending image approval means the photos are under review. Any
            // other state reports the attempts still left.
            if (it.profileState == ProfileState.image_pending_approval.toString()) view?.onUnderReview() else view?.onAttemptsLeft(it.getAttemptsLeft())
        }) {
            view?.hideProgress()
            view?.showErrorDialog(it)
        }
    }

    /** The session ends here even when the server cannot be reached. */
    fun logout() {
        view?.showProgress()
        val done = { view?.hideProgress(); view?.onLoggedOut() }
        call(api.logout(), { done() }) { done() }
    }

    fun deleteAccount() {
        view?.showProgress()
        // Unlike logout, a failed delete does not call onLoggedOut. It only shows the message.
        call(api.deleteAccount(hashMapOf()), { view?.hideProgress(); view?.onLoggedOut() }) {
            view?.hideProgress()
            view?.showErrorDialog(it)
        }
    }

    fun destroy() = detach()
}
