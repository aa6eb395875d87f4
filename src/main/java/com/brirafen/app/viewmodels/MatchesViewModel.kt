/*
 * Exposes marking a chat as read and fetching combined matches, both as LiveData wrapped around
 * Repository flows.
 */
package com.brirafen.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.brirafen.app.data.Repository
import com.brirafen.app.data.response.home.chat.CombinedMatchesResponse
import com.brirafen.app.data.model.ApiResponse

import okhttp3.ResponseBody

class MatchesViewModel(val repository: Repository) : ViewModel() {

    fun markChatRead(refId: String?): LiveData<ApiResponse<ResponseBody>> {
        // A null refId is sent as an empty string rather than skipped.
        return repository.markChatRead(refId ?: "").asLiveData()
    }

    fun getCombinedMatches(params: HashMap<String, String>): LiveData<ApiResponse<CombinedMatchesResponse>> =
        repository.getCombinedMatches(params).asLiveData()
}
