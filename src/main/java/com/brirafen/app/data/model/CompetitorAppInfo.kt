/*
 * Holds an app's first-install and last-update times as strings.
 */
package com.brirafen.app.data.model

data class CompetitorAppInfo(
    val first_install_time: String,
    val last_update_time: String
)
