/*
 * Answer of getProfiles: profiles to show, report reasons, the user's own info, a message, and a
 * refresh_profile_list flag.
 */
package com.brirafen.app.data.response.home

import com.brirafen.app.data.model.Profile
import com.brirafen.app.data.response.discover.ReportOption

data class DiscoverResponse(
    val users: ArrayList<Profile> = ArrayList(),
    val refresh_profile_list: Boolean = false,
    val report_options: List<ReportOption>? = null,
    val message: String? = null,
    val own_info: OwnInfo? = null
)
