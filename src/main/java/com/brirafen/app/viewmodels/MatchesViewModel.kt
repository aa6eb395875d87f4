package com.brirafen.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.brirafen.app.data.Repository
import com.brirafen.app.data.model.ApiResponse

import m.m0

class MatchesViewModel(private val repository: Repository) : ViewModel() {

    /**
     * refId is passed through unchanged; the request runs only once the returned LiveData is
     * observed.
     */
    fun markChatRead(refId: String): LiveData<ApiResponse<m0>> {
        return repository.markChatRead(refId).asLiveData()
    }

}
