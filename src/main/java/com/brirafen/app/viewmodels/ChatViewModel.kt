package com.brirafen.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.brirafen.app.data.Repository
import com.brirafen.app.data.model.ApiResponse

import d.u.l0

import java.util.HashMap

import m.m0

class ChatViewModel(private val repository: Repository) : ViewModel() {

    val likeStatus = l0<Boolean>()

    /**
     * like picks the endpoint: true calls likeChat, false calls unlikeChat; the same params go to
     * both.
     */
    fun updateChatLike(
        params: HashMap<String, String>,
        like: Boolean
    ): LiveData<ApiResponse<m0>> {
        return  if (like)
            repository.likeChat(params).asLiveData()
        else repository.unlikeChat(params).asLiveData()

    }

}
