/*
 * Lists four states a PhonePe mandate can be in.
 */
package com.brirafen.app.data.enums

enum class PhonePeMandateState {
    CREATED,
    ACTIVE,
    CANCELLED,
    FAILED
}
