/*
 * Holds discover-tab state: the selected tab and a feed reload counter.
 */
package com.brirafen.app.viewmodels

import androidx.lifecycle.ViewModel

import com.brirafen.app.data.Repository

class DiscoverViewModel(val repository: Repository) : ViewModel() {
    val tabState = androidx.lifecycle.MutableLiveData<Int>()
    /**
     * The counter starts at 0, and reload reads null as 0, so each reload posts one more; for
     * example, 0 becomes 1.
     */
    val feedRequest = androidx.lifecycle.MutableLiveData(0)

    /** Asks the feed to load again. */
    fun reload() { feedRequest.value = (feedRequest.value ?: 0) + 1 }
}
