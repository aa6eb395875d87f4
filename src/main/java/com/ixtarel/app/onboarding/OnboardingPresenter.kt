package com.ixtarel.app.onboarding

import android.location.Location
import com.ixtarel.app.models.entities.ProfileModel
import com.ixtarel.app.models.responses.FieldResponse
import com.ixtarel.app.models.responses.OtpResponse
import com.ixtarel.app.preferences.PreferenceStore
import com.ixtarel.app.restapi.Presenter
import com.ixtarel.app.restapi.SessionCleaner

/** Onboarding's server side: the field lists of the selector steps, the location, and each save (which stores the stage reached). */
class OnboardingPresenter(view: View) : Presenter<OnboardingPresenter.View>(view) {

    interface View {
        fun onFieldsLoaded(fieldResponse: FieldResponse, isStatusBased: Boolean, isJobBased: Boolean)
        fun onLocationReceived(countryCode: String?, location: Location)
        fun onLocationFailed()
        fun onOtpVerified(otpResponse: OtpResponse)
        fun showLoader()
        fun hideLoader()
        fun showProgressDialog()
        fun hideProgressDialog()
        fun showMessage(message: String?)
    }

    private val api get() = SessionCleaner.restApi()!!

    /** Loads the field lists; the flags say which step waits for them. */
    fun navigateToStage(isStatusBased: Boolean, isJobBased: Boolean) {
        view?.showLoader()
        call(api.getApplicationFields(), {
            view?.hideLoader()
            view?.onFieldsLoaded(it, isStatusBased, isJobBased)
        }) { view?.hideLoader(); view?.showMessage(it) }
    }

    /** Saves the profile; the final save answers the profile state the screen routes by. */
    fun saveProfile(profile: ProfileModel?, isFinal: Boolean) {
        if (isFinal) view?.showProgressDialog()
        call(api.saveOnboardingProfile(profile ?: ProfileModel()), {
            PreferenceStore.instance.putString("APPLICATION_STAGE", it.applicationStage)
            view?.hideProgressDialog()
            if (isFinal) view?.onOtpVerified(it)
        }) { view?.hideProgressDialog(); view?.showMessage(it) }
    }

    /** Sends the location fix; the answer's place is shown on the basic info step. */
    fun updateLocation(location: Location) {
        call(api.updateLocation(hashMapOf("latitude" to location.latitude, "longitude" to location.longitude)),
            { view?.onLocationReceived(it.formattedAddress, location) }) { view?.onLocationFailed() }
    }
}
