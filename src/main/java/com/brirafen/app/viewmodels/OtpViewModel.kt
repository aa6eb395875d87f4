package com.brirafen.app.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.brirafen.app.data.Repository

/**
 * The repository is kept as a private property for this ViewModel's whole life.
 */
class OtpViewModel(private val repository: Repository) : ViewModel() {
    // The number the code was sent to, and the countdown's end (elapsedRealtime), kept across view re-creation.
    @JvmField var phoneCode = ""
    @JvmField var mobileNumber = ""
    @JvmField var timerBase = 0L
    @JvmField var timerFinished = false

    fun verifyOtp(params: HashMap<String, String>) = repository.verifyOtp(params).asLiveData()
}
