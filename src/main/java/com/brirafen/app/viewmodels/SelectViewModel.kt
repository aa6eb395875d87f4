/*
 * Holds filter choices, search state, spacing constants and settings that outlive configuration
 * changes, and turns a parameterised repository select-list request into observable live data.
 */
package com.brirafen.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.brirafen.app.data.Repository
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.select.SelectListResponse
import com.brirafen.app.data.response.subscriptions.select.SelectSearchList
import com.brirafen.app.data.response.subscriptions.select.setting.SelectSetting
import java.util.HashMap

class SelectViewModel(val repository: Repository): ViewModel() {
    /**
     * The four filter selections start null until a caller assigns them.
     */
    var selectedFilterOne: Int? = null
    var selectedFilterTwo: Int? = null
    var selectedFilterThree: Int? = null
    var selectedFilterFour: Int? = null
    var searchList : SelectSearchList? = null
    var isSearching = false
    val smallSpacing = 18
    val mediumSpacing = 55
    val largeSpacing = 48
    val extraLargeSpacing = 96

    var setting = SelectSetting()
    /**
     * Nullable, so null stays distinct from false until a caller sets it.
     */
    var loadingAPI: Boolean? = null


    /**
     * Each call wraps a new repository flow, which is collected only while the returned LiveData
     * has an active observer.
     */
    fun fetchSelectList(params: HashMap<String, Any?>): LiveData<ApiResponse<SelectListResponse>> =
        repository.getSelectList(params).asLiveData()

}
