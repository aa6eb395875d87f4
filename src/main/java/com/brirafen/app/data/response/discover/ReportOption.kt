/*
 * One reason a user can pick when reporting a profile.
 */
package com.brirafen.app.data.response.discover

data class ReportOption(
    val id: Int = 0,
    val name: String = ""
)
