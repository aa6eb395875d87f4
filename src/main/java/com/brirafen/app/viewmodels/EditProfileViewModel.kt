/*
 * Saves the user's own profile and returns the result as LiveData. saveProfile and updateProfile
 * make the same saveSelfProfile call and differ only in name. Each call builds a new LiveData from
 * the repository flow.
 */
package com.brirafen.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.brirafen.app.data.Repository
import com.brirafen.app.data.response.onboarding.UpdateProfileResponse
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.Profile
import com.brirafen.app.data.response.home.edit_profile.SaveProfileResponse

class EditProfileViewModel(val repository: Repository) : ViewModel() {

    fun saveProfile(userProfile: Profile): LiveData<ApiResponse<SaveProfileResponse>> {
        return repository.saveSelfProfile(userProfile).asLiveData()
    }

    fun updateProfile(profile: Profile): LiveData<ApiResponse<SaveProfileResponse>> =
        repository.saveSelfProfile(profile).asLiveData()
}
