/*
 * Exposes two repository requests as live data for a caller to observe: a pass-profile fetch
 * driven by string parameters, and an audio download.
 */
package com.brirafen.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.brirafen.app.data.Repository
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.PassProfile
import java.util.HashMap

class ViewProfileViewModel(val repository: Repository) : ViewModel() {
    fun fetchPassProfile(params: HashMap<String, String>): LiveData<ApiResponse<PassProfile>> =
        repository.passProfile(params).asLiveData()


    /**
     * The LiveData type follows the repository flow's element type, and the flow runs only while
     * the LiveData is observed.
     */
    fun downloadAudio(audioUrl: String, localFile: String) =
        repository.downloadAudio(audioUrl, localFile).asLiveData()
}
