/*
 * Holds the onboarding profile and stage and exposes the onboarding server calls as LiveData.
 * Writing application_stage mirrors the value into the observable stage. Each call method wraps a
 * Repository flow with asLiveData and returns a new LiveData per call.
 */
package com.brirafen.app.viewmodels

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.brirafen.app.data.Repository
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.Profile
import com.brirafen.app.data.response.onboarding.UpdateProfileResponse

class OnboardingViewModel(private val repository: Repository) : ViewModel() {

    /** The profile filled step by step during onboarding. */
    val profile = MutableLiveData(Profile())

    /** The onboarding stage; each change is also posted to [stage]. */
    val stage = MutableLiveData<String?>()
    var application_stage: String? = null
        set(value) {
            field = value
            // setValue must run on the main thread, so application_stage may be assigned only
            // there. Assigning the same value twice still notifies observers twice.
            stage.value = value
        }

    fun updateProfile(userProfile: Profile): LiveData<ApiResponse<UpdateProfileResponse>> {
        return repository.updateProfile(userProfile).asLiveData()
    }

    fun getApplicationFields() = repository.getApplicationFields().asLiveData()

    fun appLaunch() = repository.appLaunch().asLiveData()

    fun getFormattedLocation(location: Location) = repository.getFormattedLocation(location).asLiveData()
}
