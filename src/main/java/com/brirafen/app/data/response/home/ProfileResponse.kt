/*
 * Answer of fetchProfile: one user, defaulting to an empty Profile, with report reasons.
 */
package com.brirafen.app.data.response.home

import com.brirafen.app.data.model.Profile

data class ProfileResponse(
    val user: Profile = Profile(),
    val message: String? = null,
    val report_options: List<com.brirafen.app.data.response.discover.ReportOption>? = null
)
