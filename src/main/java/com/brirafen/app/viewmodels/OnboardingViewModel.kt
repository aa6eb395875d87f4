package com.brirafen.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.brirafen.app.data.Repository
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.Profile
import com.brirafen.app.data.response.onboarding.UpdateProfileResponse

class OnboardingViewModel(private val repository: Repository) : ViewModel() {

    /**
     * Each call builds a fresh LiveData; the update request runs only once that LiveData is
     * observed.
     */
    fun updateProfile(userProfile: Profile): LiveData<ApiResponse<UpdateProfileResponse>> {
        return repository.updateProfile(userProfile).asLiveData()
    }
}
