/*
 * Enumerates three suggestion outcomes: profiles exist, none left, or widen preferences.
 */
package com.ixtarel.app.models.enums

enum class SuggestionState {
    PROFILES_EXISTS,
    NO_PROFILES_LEFT,
    WIDEN_PREFERENCES
}
