/*
 * Describes one page of discovery results: a next-page cursor, the profile list, the caller's own
 * info and settings, report options, a reset flag and a suggestion state string. The accessors
 * return fields as is, while getSuggestionState turns the stored string into a SuggestionState.
 */
package com.ixtarel.app.models.responses

import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.models.entities.OwnInfo
import com.ixtarel.app.models.entities.PreferencesModel
import com.ixtarel.app.models.entities.ProfileModel
import com.ixtarel.app.models.enums.SuggestionState
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/***
 * It has the list of profiles and the OwnInfo and preferences of the current user.
 */
class DiscoverResponse {

    @SerializedName("nextCursor")
    var nextCursor: String? = null

    @SerializedName("users")
    var users: ArrayList<ProfileModel>? = null

    @SerializedName("can_reset_preferences")
    var isCan_reset_preferences: Boolean = false

    @SerializedName("own_info")
    var ownInfo: OwnInfo? = null

    @SerializedName("report_options")
    var report_options: ArrayList<ItemValues>? = null

    @SerializedName("setting")
    var preferencesModel: PreferencesModel? = null

    val discoverNextCursor get() = nextCursor

    val discoverUsers get() = users

    val discoverOwnInfo get() = ownInfo

    val reportOptions get() = report_options

    val discoverPreferencesModel get() = preferencesModel

    /**
     * Defaults to the PROFILES_EXISTS name, so a payload without this key reads as profiles
     * existing.
     */
    @SerializedName("suggestion_state")
    var suggestion_state = SuggestionState.PROFILES_EXISTS.name

    fun getSuggestionState(): SuggestionState {
        // Matches on the exact enum name, and any other value, including null, falls to
        // PROFILES_EXISTS; "WIDEN_PREFERENCES" maps to WIDEN_PREFERENCES but "widen_preferences"
        // does not.
        return when (suggestion_state) {
            SuggestionState.NO_PROFILES_LEFT.name -> SuggestionState.NO_PROFILES_LEFT
            SuggestionState.WIDEN_PREFERENCES.name -> SuggestionState.WIDEN_PREFERENCES
            else -> SuggestionState.PROFILES_EXISTS
        }
    }

    val isCanResetPreferences: Boolean
        get() = isCan_reset_preferences
}
