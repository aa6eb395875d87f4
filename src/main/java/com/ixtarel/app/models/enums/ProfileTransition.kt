/*
 * Enumerates three transition values: right, bottom and none.
 */
package com.ixtarel.app.models.enums

public enum class ProfileTransition {
    right , bottom ,none
}
