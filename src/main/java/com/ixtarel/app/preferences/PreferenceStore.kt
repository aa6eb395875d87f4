/*
 * Wraps one SharedPreferences file with typed getters and setters, a put that dispatches on the
 * value's type, and JSON storage of objects through Gson. The companion builds the store from the
 * application's preferences file, named by a string resource, and caches it. Its two properties
 * return that same instance. Writes use apply, so they reach disk asynchronously.
 */
package com.ixtarel.app.preferences

import android.content.Context
import android.content.SharedPreferences
import com.ixtarel.app.AppApplication
import com.ixtarel.app.R
import com.google.gson.Gson

/**
 * The older version's key-value store: the app's shared preferences (the file the DataStore
 * migrates from).
 */
class PreferenceStore(private val preferences: SharedPreferences) {

    fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean) = preferences.getBoolean(key, defaultValue)

    fun getInt(key: String, defaultValue: Int) = preferences.getInt(key, defaultValue)

    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    /** Stores a Boolean, Int or String (null removes the key). */
    fun put(key: String, value: Any?) = when (value) {
        is Boolean -> putBoolean(key, value)
        is Int -> putInt(key, value)
        else -> putString(key, value?.toString())
    }

    /** Stores an object as JSON; read<T> reads it back. */
    fun putObject(key: String, value: Any?) = putString(key, Gson().toJson(value))

    /**
     * Returns null when the key holds no string; otherwise Gson parses the stored JSON into the
     * given class.
     */
    fun <T> read(key: String, type: Class<T>): T? = getString(key, null)?.let { Gson().fromJson(it, type) }

    /**
     * Removes every key in the file; PauseAccountActivity and ReportActivity call this when a
     * session ends.
     */
    fun clear() = preferences.edit().clear().apply()

    companion object {
        private var store: PreferenceStore? = null

        // The first call creates and caches the store, and later calls return the cached one.
        fun getInstance(): PreferenceStore = store ?: AppApplication.application.let {
            PreferenceStore(it.getSharedPreferences(it.getString(R.string.sharedPref_name), Context.MODE_PRIVATE))
        }.also { store = it }

        val instance: PreferenceStore
            @JvmName("instance") get() = getInstance()

        val Instance: PreferenceStore?
            @JvmName("instanceOrNull") get() = getInstance()
    }
}
