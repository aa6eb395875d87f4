/*
 * A page of Profile users, a page count and two nullable cursors, all defaulting to empty.
 */
package com.brirafen.app.data.response.home

import com.brirafen.app.data.model.Profile

data class RecentPassResponse(
    val users: ArrayList<Profile> = ArrayList(),
    val total_pages: Int = 0,
    var nextCursor_1: String? = null,
    var nextCursor_2: String? = null
)
