/*
 * Holds lists of selectable options, one ArrayList of ItemValues per profile attribute such as
 * pets, diets, languages or incomes, as read from the payload. The class is open so subclasses
 * such as EditProfileResponse inherit the lists. Each getField method is open too and by default
 * returns its property's list itself, not a copy, so changes made through either path show in
 * both.
 */
package com.ixtarel.app.models.responses

import com.ixtarel.app.models.entities.ItemValues
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

open class FieldResponse {
    /**
     * Several keys differ from the property names: pet and kid feed pets and kids, political_view
     * feeds politics, sun_signs feeds sunSigns, and experiences feeds yearList.
     */
    @SerializedName("pet")
    var pets: ArrayList<ItemValues>? = null
        get() = field

    @SerializedName("kid")
    var kids: ArrayList<ItemValues>? = null
        get() = field

    @SerializedName("drinkings")
    var drinkings: ArrayList<ItemValues>? = null
        get() = field

    @SerializedName("smokings")
    var smokings: ArrayList<ItemValues>? = null
        get() = field

    @SerializedName("diet")
    var diets: ArrayList<ItemValues>? = null
        get() = field

    @SerializedName("settles")
    var settles: ArrayList<ItemValues>? = null
        get() = field

    @SerializedName("languages")
    var languages: ArrayList<ItemValues>? = null
        get() = field

    @SerializedName("political_view")
    var politics: ArrayList<ItemValues>? = null
        get() = field

    @SerializedName("faiths")
    var faiths: ArrayList<ItemValues>? = null
        get() = field

    @SerializedName("studies")
    var studies: ArrayList<ItemValues>? = null
        get() = field

    @SerializedName("statuses")
    var statuses: ArrayList<ItemValues>? = null
        get() = field

    @SerializedName("sun_signs")
    var sunSigns: ArrayList<ItemValues>? = null
        get() = field

    @SerializedName("incomes")
    var incomes: ArrayList<ItemValues>? = null
        get() = field

    @SerializedName("industries")
    var industries: ArrayList<ItemValues>? = null
        get() = field

    @SerializedName("qualifications")
    var qualifications: ArrayList<ItemValues>? = null
        get() = field

    @SerializedName("experiences")
    var yearList: ArrayList<ItemValues>? = null
        get() = field

    @SerializedName("stars")
    var stars: ArrayList<ItemValues>? = null
        get() = field

    /**
     * Each accessor from here on may return null when its key was absent, so callers must check
     * before iterating.
     */
    open fun getFieldDiets(): ArrayList<ItemValues>? {
        return diets
    }

    open fun getFieldSettles(): ArrayList<ItemValues>? {
        return settles
    }

    open fun getFieldSmokings(): ArrayList<ItemValues>? {
        return smokings
    }

    open fun getFieldDrinkings(): ArrayList<ItemValues>? {
        return drinkings
    }

    open fun getFieldLanguages(): ArrayList<ItemValues>? {
        return languages
    }

    open fun getFieldPolitics(): ArrayList<ItemValues>? {
        return politics
    }

    open fun getFieldFaiths(): ArrayList<ItemValues>? {
        return faiths
    }

    open fun getFieldStudies(): ArrayList<ItemValues>? {
        return studies
    }

    open fun getFieldStatuses(): ArrayList<ItemValues>? {
        return statuses
    }

    open fun getFieldKids(): ArrayList<ItemValues>? {
        return kids
    }

    open fun getFieldPets(): ArrayList<ItemValues>? {
        return pets
    }

    open fun getFieldSunSigns(): ArrayList<ItemValues>? {
        return sunSigns
    }

    open fun getFieldIncomes(): ArrayList<ItemValues>? {
        return incomes
    }

    open fun getFieldIndustries(): ArrayList<ItemValues>? {
        return industries
    }

    open fun getFieldQualifications(): ArrayList<ItemValues>? {
        return qualifications
    }

    /**
     * Returns the list read from the experiences key, not from any key named year.
     */
    open fun getFieldYearList(): ArrayList<ItemValues>? {
        return yearList
    }

    open fun getFieldStars(): ArrayList<ItemValues>? {
        return stars
    }
}
