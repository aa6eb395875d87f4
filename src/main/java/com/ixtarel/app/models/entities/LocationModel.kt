/*
 * Holds a location as Gson-mapped summary and full strings, with a read-only alias for each.
 */
package com.ixtarel.app.models.entities

import com.google.gson.annotations.SerializedName

class LocationModel {
    @SerializedName("summary")
    var summary: String? = null
    @SerializedName("full")
    var  full: String? = null

    val locationFull: String?
        get() = full

    val locationSummary: String?
        get() = summary
}
