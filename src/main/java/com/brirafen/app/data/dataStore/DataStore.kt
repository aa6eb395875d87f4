/*
 * Wraps an AndroidX Preferences DataStore behind typed key helpers. The store is named by a string
 * resource and is seeded once from a legacy SharedPreferences file. Writes, deletes and clears are
 * launched on the IO dispatcher and return before the edit completes, so a getValue called right
 * after may still see the old value. getValue suspends for one snapshot of the data, while
 * observeValue exposes the whole preferences map as LiveData. Callers pass one of the companion
 * keys, and each key's type fixes the value type.
 */
package com.brirafen.app.data.dataStore

import android.content.Context
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.asLiveData
import com.ixtarel.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

//Datastore Class
class DataStore(val context: Context) {
    // Existing shared preferences are migrated into the datastore on first access
    private val Context.dataStore by preferencesDataStore(
        context.resources.getString(R.string.dataStore_name),
        produceMigrations = {
            listOf(
                SharedPreferencesMigration(
                    context,
                    context.resources.getString(R.string.sharedPref_name)
                )
            )
        }
    )

    /**
     * Key names are the strings persisted on disk, and migrated shared-preference entries keep
     * their names, so changing a string here leaves existing stored values unreachable.
     */
    companion object {
        //Keys
        val AUTH_TOKEN = stringPreferencesKey("AUTH_TOKEN")
        val CUSTOM_UNIQUE_ID = stringPreferencesKey("CUSTOM_UNIQUE_ID")
        // Stored under the name MINOR_AGE_CHECK rather than USER_AGE_CHECK; reads and writes use
        // that string.
        val USER_AGE_CHECK = intPreferencesKey("MINOR_AGE_CHECK")
        val USER_PROFILE = stringPreferencesKey("USER_PROFILE")
        val APPLICATION_STAGE = stringPreferencesKey("APPLICATION_STAGE")
        val USER_ID = intPreferencesKey("USER_ID")
        val REF_ID = stringPreferencesKey("OWN_REF_ID")
        val OWN_AGE = intPreferencesKey("OWN_AGE")
        val OWN_GENDER = stringPreferencesKey("OWN_GENDER")
        val OWN_FAITH = stringPreferencesKey("OWN_FAITH")
        val GCM_TOKEN = stringPreferencesKey("GCM_TOKEN")
        val SUPPORT_URL = stringPreferencesKey("SUPPORT_URL")
        val NUMBER_OF_LIKES_SENT = intPreferencesKey("NUMBER_OF_LIKES_SENT")
        val HAS_SENT_LIKE = booleanPreferencesKey("HAS_SENT_LIKE")
        val HAS_SENT_PASS = booleanPreferencesKey("HAS_SENT_PASS")
        val OWN_AVATAR = stringPreferencesKey("OWN_AVATAR")
        val CAN_MAKE_AUDIO_CALL = booleanPreferencesKey("CAN_MAKE_AUDIO_CALL")
        val CAN_MAKE_VIDEO_CALL = booleanPreferencesKey("CAN_MAKE_VIDEO_CALL")
        val CAN_MAKE_TRIVIA_CALL = booleanPreferencesKey("CAN_MAKE_TRIVIA_CALL")
        val SELFIE_VERIFICATION_ALLOWED = booleanPreferencesKey("SELFIE_VERIFICATION_ALLOWED")
        val SELFIE_VERIFICATION_MESSAGE = stringPreferencesKey("SELFIE_VERIFICATION_MESSAGE")
        val FIREBASE_MEMBER_EVENT_LOGGED = booleanPreferencesKey("FIREBASE_MEMBER_EVENT_LOGGED")
        val FIREBASE_CONNECTION_EVENT_LOGGED = booleanPreferencesKey("FIREBASE_CONNECTION_EVENT_LOGGED")
        val PROFILE_STATE = stringPreferencesKey("PROFILE_STATE")
        val ACHIEVEMENT_UNLOCK_EVENT_SENT = booleanPreferencesKey("ACHIEVEMENT_UNLOCK_EVENT_SENT")
        val SHOW_LIKED_LOCK = booleanPreferencesKey("SHOW_LIKED_LOCK")
        val HAS_ACCEPT_NOTE = booleanPreferencesKey("HAS_ACCEPT_NOTE")
        val HAS_VIEW_SENT_PASS = booleanPreferencesKey("HAS_VIEW_SENT_PASS")
    }

    /**
     * Set a value for the given [key].
     */
    fun <T> setValue(key: Preferences.Key<T>, value: T) {
        // Each call builds a new scope and returns at once, before the value is written.
        CoroutineScope(Dispatchers.IO).launch {
            // edit applies the change to a mutable copy and persists it as one transaction.
            context.dataStore.edit {
                it[key] = value
            }
        }
    }

    /**
     * Delete the value for the given [key].
     */
    fun <T> deleteValue(key: Preferences.Key<T>) {
        CoroutineScope(Dispatchers.IO).launch {
            context.dataStore.edit {
                // Removing a key that is not stored leaves the data unchanged.
                it.remove(key)
            }
        }
    }

    /**
     * Returns the stored value for [key], or [defaultValue] if none is stored.
     */
    suspend fun <T> getValue(key: Preferences.Key<T>, defaultValue: T): T {
        // first() takes the current snapshot and stops collecting, so later changes are not seen
        // by this call.
        val readOnlyPreferencesKey = this@DataStore.context.dataStore.data.first()
        // A missing key yields defaultValue; for example, getValue(USER_ID, -1) returns -1 before
        // any USER_ID is set.
        return readOnlyPreferencesKey[key] ?: defaultValue
    }

    /**
     * Emits the full Preferences object rather than one key's value. Observers pick their key from
     * it and are notified when any key changes.
     */
    fun observeValue() = this.context.dataStore.data.asLiveData()

    /**
     * Clears all data in datastore.
     */
    fun clearAllValues() {
        CoroutineScope(Dispatchers.IO).launch {
            context.dataStore.edit {
                // Removes every key, including those copied in by the migration.
                it.clear()
            }
        }
    }

}
