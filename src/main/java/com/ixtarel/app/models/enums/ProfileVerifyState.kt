/*
 * Enumerates three verification outcomes: not_verified, verified and disqualified.
 */
package com.ixtarel.app.models.enums

enum class ProfileVerifyState {
    not_verified,
    verified,
    disqualified
}
