/*
 * Holds a minimum and maximum age read from the JSON keys min_age and max_age, both defaulting to
 * 0, with camel-case properties that read and write those same two fields.
 */
package com.ixtarel.app.models.entities

import com.google.gson.annotations.SerializedName

class AgeRange {
    @SerializedName("min_age")
    var min_age: Int = 0

    @SerializedName("max_age")
    var max_age: Int = 0

    var minAge: Int
        get() = min_age
        set(value) {
            min_age = value
        }

    var maxAge: Int
        get() = max_age
        set(value) {
            max_age = value
        }

}
