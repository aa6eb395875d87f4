/*
 * Sends the login session from viewModelScope. The empty collect runs the repository flow and
 * drops what it emits, and clearing the ViewModel cancels the work.
 */
package com.brirafen.app.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brirafen.app.data.Repository

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class LoginViewModel(private val repository: Repository) : ViewModel() {

    fun sendLoginSession(aes_key: String, aes_iv: String, isKeepLogin: Boolean) {
        viewModelScope.launch {
            repository.sendLoginSession(aes_key, aes_iv, isKeepLogin).collect()
        }
    }
}
