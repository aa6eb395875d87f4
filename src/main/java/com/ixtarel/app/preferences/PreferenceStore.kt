package com.ixtarel.app.preferences

import android.content.Context
import android.content.SharedPreferences
import com.ixtarel.app.AppApplication
import com.ixtarel.app.R

/**
 * The older version's key-value store: the app's shared preferences (the file the DataStore
 * migrates from).
 */
class PreferenceStore(private val preferences: SharedPreferences) {

    fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    companion object {
        private var store: PreferenceStore? = null

        fun getInstance(): PreferenceStore = store ?: AppApplication.application.let {
            PreferenceStore(it.getSharedPreferences(it.getString(R.string.sharedPref_name), Context.MODE_PRIVATE))
        }.also { store = it }
    }
}
