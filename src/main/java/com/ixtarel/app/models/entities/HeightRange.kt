/*
 * Holds a minimum and maximum height from the JSON keys min_height and max_height, both defaulting
 * to 0, with camel-case accessors over the same fields.
 */
package com.ixtarel.app.models.entities

import com.google.gson.annotations.SerializedName

class HeightRange {
    @SerializedName("min_height")
    var min_height: Int = 0

    @SerializedName("max_height")
    var max_height: Int = 0

    var minHeight: Int
        get() = min_height
        set(value) {
            min_height = value
        }

    var maxHeight: Int
        get() = max_height
        set(value) {
            max_height = value
        }
}
