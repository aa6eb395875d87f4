/*
 * Parsed reply holding an address string and a refresh_profile_list flag, both read through
 * read-only getters; the flag stays false when the key is absent.
 */
package com.ixtarel.app.models.entities

import com.google.gson.annotations.SerializedName

class FormattedAddress {
    @SerializedName("refresh_profile_list")
    var isRefresh_profile_list: Boolean = false

    @SerializedName("formatted_address")
    var formatted_address: String? = null

    val isRefreshProfileList: Boolean
        get() = isRefresh_profile_list

    val formattedAddress: String?
        get() = formatted_address
}
