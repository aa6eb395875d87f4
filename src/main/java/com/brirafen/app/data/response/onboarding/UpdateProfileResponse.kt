/*
 * Status and optional message returned by a profile update.
 */
package com.brirafen.app.data.response.onboarding

data class UpdateProfileResponse(
    val status: Boolean = false,
    val message: String? = null
)
