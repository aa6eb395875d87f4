/*
 * Keeps chat-screen state across recreation and sends like or unlike requests for a chat. The
 * screen writes and reads the plain flags directly and observes likeStatus and isChatOnline. Each
 * updateChatLike call returns a new LiveData.
 */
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

    // The chat screen's state: who is chatting, what the account may do, PubNub and online state.
    @JvmField var ownInfo: com.brirafen.app.data.response.home.OwnInfo? = null
    @JvmField var isPremium = false
    @JvmField var isPremiumPlus = false
    @JvmField var isAudioCall = true
    @JvmField var canSendChat = true
    /**
     * This flag is nullable, so null is a third state besides true and false.
     */
    var isSubscribed: Boolean? = false
    var isSubscriptionPending = false
    var channelGroups: List<String>? = null
    var isProduction = false
    val isChatOnline = MutableLiveData<Boolean>()

    fun updateChatLike(
        params: HashMap<String, String>,
        like: Boolean
    ): LiveData<ApiResponse<ResponseBody>> {
        // When like is true the call goes to likeChat, and when it is false it goes to unlikeChat;
        // both receive the same params map.
        return  if (like)
            repository.likeChat(params).asLiveData()
        else repository.unlikeChat(params).asLiveData()

    }

}
