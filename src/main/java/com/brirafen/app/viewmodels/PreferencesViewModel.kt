package com.brirafen.app.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.brirafen.app.data.Repository

/**
 * The repository is kept as a private property for this ViewModel's whole life.
 */
class PreferencesViewModel(private val repository: Repository) : ViewModel() {
    // Changes held until the screen is left (distance moves), and changes saved at once.
    val pendingChanges = HashMap<String, Any>()
    val changedSettings = HashMap<String, Any>()

    fun getSettings() = repository.getUserSettings().asLiveData()
    fun updateSettings(params: HashMap<String, Any>) = repository.updateSettings(params).asLiveData()
    fun resetSettings() = repository.resetPreferences().asLiveData()
}
