/*
 * A page of Select profiles with the next cursor, optional report options, the applied search
 * filters and whether the user has Select.
 */
package com.brirafen.app.data.response.select

import com.brirafen.app.data.model.Profile
import com.brirafen.app.data.response.discover.ReportOption

data class SelectListResponse(
    val users: ArrayList<Profile> = ArrayList(),
    var nextCursor: String? = null,
    val report_options: List<ReportOption>? = null,
    val search_filters: SearchFilters = SearchFilters(),
    val has_select_subscription: Boolean = false
)
