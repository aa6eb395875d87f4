/*
 * A place as a short summary and as a full address.
 */
package com.brirafen.app.data.response.discover

data class Location(
    val summary: String? = null,
    val full: String? = null
)
