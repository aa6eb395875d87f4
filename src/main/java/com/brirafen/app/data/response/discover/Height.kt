/*
 * Minimum and maximum height of a discovery filter.
 */
package com.brirafen.app.data.response.discover

data class Height(
    var max_height: Int = 0,
    var min_height: Int = 0
)
