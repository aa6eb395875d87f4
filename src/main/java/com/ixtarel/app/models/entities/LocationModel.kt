package com.ixtarel.app.models.entities

import unnamed.JsonName

/**
 * Holds a location's short and full text. Both fields are nullable.
 */
class LocationModel {
    @JsonName("summary")
    var summary: String? = null
    @JsonName("full")
    var  full: String? = null

    fun getLocationFull(): String? {
        return full
    }

    fun getLocationSummary(): String? {
        return summary
    }
}
