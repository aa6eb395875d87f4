package com.ixtarel.app.models.entities

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Holds a location's short and full text. Both fields are nullable.
 */
class LocationModel {
    @JsonName("summary")
    var summary: String? = null
    @JsonName("full")
    var  full: String? = null

    val locationFull: String?
        get() = full

    val locationSummary: String?
        get() = summary
}
