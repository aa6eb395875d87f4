/*
 * A formatted address and whether the profile list should be refreshed.
 */
package com.brirafen.app.data.response.onboarding

data class FormattedAddress(
    val formatted_address: String? = null,
    val refresh_profile_list: Boolean = false
)
