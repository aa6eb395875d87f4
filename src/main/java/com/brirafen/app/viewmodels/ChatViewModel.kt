package com.brirafen.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.brirafen.app.data.Repository
import com.brirafen.app.data.model.ApiResponse

import androidx.lifecycle.MutableLiveData

import java.util.HashMap

import okhttp3.ResponseBody

class ChatViewModel(val repository: Repository) : ViewModel() {

    val likeStatus = MutableLiveData<Boolean>()

    /**
     * like picks the endpoint: true calls likeChat, false calls unlikeChat; the same params go to
     * both.
     */
    fun updateChatLike(
        params: HashMap<String, String>,
        like: Boolean
    ): LiveData<ApiResponse<ResponseBody>> {
        return  if (like)
            repository.likeChat(params).asLiveData()
        else repository.unlikeChat(params).asLiveData()

    }

}
