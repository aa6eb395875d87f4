/*
 * Fetches requested users as LiveData. The parameter map goes unchanged to
 * Repository.getRequestedUsers, and each call builds a new LiveData that is collected only while
 * observed.
 */
package com.brirafen.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.brirafen.app.data.Repository
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.RecentPassResponse

import java.util.HashMap

class RequestedViewModel(val repository: Repository) : ViewModel() {


    fun fetchRequestedUsers(params: HashMap<String, String>): LiveData<ApiResponse<RecentPassResponse>> {
        return repository.getRequestedUsers(params).asLiveData()
    }

}
