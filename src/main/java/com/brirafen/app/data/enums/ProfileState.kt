package com.brirafen.app.data.enums

/**
 * Twelve states with lowercase names, so valueOf lookups must use the exact case.
 */
enum class ProfileState {
    pending,
    approved,
    disapproved,
    deactivated,
    awaiting_approval,
    image_inappropriate,
    image_pending_approval,
    pending_deactivated,
    disapproved_deactivated,
    banned_state,
    pending_not_verified,
    disapproved_not_verified
}
