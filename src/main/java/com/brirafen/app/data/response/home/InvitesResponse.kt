/*
 * Likes and invites lists with report reasons; nextCursor, the one var field, can be updated after
 * parsing.
 */
package com.brirafen.app.data.response.home

import com.brirafen.app.data.model.Profile

data class InvitesResponse(
    val users: ArrayList<Profile> = ArrayList(),
    val invites: ArrayList<Profile> = ArrayList(),
    var nextCursor: String? = null,
    val slide_up: Boolean = false,
    val report_options: List<com.brirafen.app.data.response.discover.ReportOption>? = null
)
