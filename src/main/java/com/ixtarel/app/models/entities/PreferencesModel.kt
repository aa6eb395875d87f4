/*
 * Holds preference option data that Gson parses from JSON, where each @SerializedName key fills
 * one field. A key missing from the JSON leaves its list or range null and distance_limit at 0.
 * The accessor properties and get-methods below only return or set those same fields, so either
 * name reaches the same value. The companion keeps one process-wide model: preferencesModel1
 * stores it under the companion's lock, and instance reads it under that lock, returning whatever
 * was last stored, or null before any store.
 */
package com.ixtarel.app.models.entities

import com.google.gson.annotations.SerializedName

class PreferencesModel {
    @SerializedName(value = "age_range")
    var ageRange: AgeRange? = null

    @SerializedName(value = "distance_limit")
    var distance_limit: Int = 0

    @SerializedName(value = "delete_reasons")
    var delete_reasons: ArrayList<ItemValues>? = null
    @SerializedName(value = "relationship_status")
    var relationship_status: ArrayList<ItemValues>? = null
    @SerializedName(value = "industry")
    var industry: ArrayList<ItemValues>? = null
    @SerializedName(value = "highest_qualification")
    var highest_qualification: ArrayList<ItemValues>? = null
    @SerializedName(value = "height")
    var heightRange: HeightRange? = null
    @SerializedName(value = "faith")
    var faithList: ArrayList<ItemValues>? = null
    @SerializedName(value = "drinking")
    var drinkingList: ArrayList<ItemValues>? = null
    @SerializedName(value = "smoking")
    var smoking: ArrayList<ItemValues>? = null
    @SerializedName(value = "experience")
    var experiences: ArrayList<ItemValues>? = null
    @SerializedName(value = "language")
    var languages: ArrayList<ItemValues>? = null

    val agerange: AgeRange? get() {
        return ageRange
    }

    /**
     * Has no backing field of its own, so the value is kept, and appears in JSON, only as
     * distance_limit.
     */
    var distanceLimit: Int
        get() {
            return distance_limit
        }
        set(distance_limit) {
            this.distance_limit = distance_limit
        }

    val deleteReasons: ArrayList<ItemValues>? get() {
        return delete_reasons
    }

    val relationshipStatus: ArrayList<ItemValues>? get() {
        return relationship_status
    }

    fun getindustry(): ArrayList<ItemValues>? {
        return industry
    }

    fun getHighestQualification(): ArrayList<ItemValues>? {
        return highest_qualification
    }

    val heightrange: HeightRange? get() {
        return heightRange
    }

    val faithlist: ArrayList<ItemValues>? get() {
        return faithList
    }

    val drinkinglist: ArrayList<ItemValues>? get() {
        return drinkingList
    }

    fun getsmoking(): ArrayList<ItemValues>? {
        return smoking
    }

    fun getexperiences(): ArrayList<ItemValues>? {
        return experiences
    }

    fun getlanguages(): ArrayList<ItemValues>? {
        return languages
    }

    companion object {
        var preferencesModel: PreferencesModel? = null

        val instance: PreferencesModel?
            @Synchronized get() {
                return preferencesModel
            }

        var preferencesModel1: PreferencesModel?
            get() = preferencesModel
            @Synchronized set(model) {
                preferencesModel = model
            }
    }

}
