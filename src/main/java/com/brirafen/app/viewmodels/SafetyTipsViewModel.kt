/*
 * Loads safety tips once, when the view model is created, and exposes them as live data;
 * TipsCollector writes the data of each emitted result into safetyTips.
 */
package com.brirafen.app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brirafen.app.data.Repository
import com.brirafen.app.data.response.home.SafetyTipResponse
import kotlinx.coroutines.launch

class SafetyTipsViewModel(private val repository: Repository) : ViewModel() {
    /**
     * Stays null until the collector publishes the first result.
     */
    var safetyTips = MutableLiveData<SafetyTipResponse?>(null)

    init {
        // Collection runs in viewModelScope, so it stops when the view model is cleared.
        viewModelScope.launch {
            repository.getSafetyTips()
                .collect(TipsCollector(this@SafetyTipsViewModel))
        }
    }
}
