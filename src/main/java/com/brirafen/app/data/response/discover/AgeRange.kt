/*
 * Age bounds of a discovery filter; both default to zero.
 */
package com.brirafen.app.data.response.discover

data class AgeRange(
    var max_age: Int = 0,
    var min_age: Int = 0
)
