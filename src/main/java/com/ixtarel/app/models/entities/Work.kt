/*
 * Gson model of a person's work and study details, whose getWorkFullText joins the present parts
 * into one summary string. Designation and company are plain strings, and only the name of each of
 * the other five ItemValues parts is read. Each per-part getter returns an empty string when its
 * part is missing. getWorkFullText uses that emptiness to decide whether to append the part's
 * separator.
 */
package com.ixtarel.app.models.entities

import com.google.gson.annotations.SerializedName

class Work {
    @SerializedName("designation")
    var designation: String? = null
        get() = if (field == null) "" else field
    @SerializedName("company")
    var company: String? = null
        get() = if (field == null) "" else field
    @SerializedName("industry") var industry: ItemValues? = null
    @SerializedName("experience") var experience: ItemValues? = null
    @SerializedName("income") var monthlyIncome: ItemValues? = null
    @SerializedName("study") var fieldOfStudy: ItemValues? = null
    @SerializedName("highest_qualification") var highestQualification: ItemValues? = null


    /**
     * Each present part is followed by a separator: "." after designation and company, and " . "
     * after the rest, including the last one. For example, designation Engineer, company Alpha and
     * only industry IT give "Engineer.Alpha.IT . ".
     */
    fun getWorkFullText(): String {
        return getDesignationString() + (if (getDesignationString().isEmpty()) "" else ".") +
                getCompanyString() + (if (getCompanyString().isEmpty()) "" else ".") +
                getFieldString() + (if (getFieldString().isEmpty()) "" else " . ") +
                getQualificationString() + (if (getQualificationString().isEmpty()) "" else " . ") +
                getIndustyString() + (if (getIndustyString().isEmpty()) "" else " . ") +
                getExpierenceString() + (if (getExpierenceString().isEmpty()) "" else " . ") +
                getMonthlyIncomeString() + (if (getMonthlyIncomeString().isEmpty()) "" else " . ")
    }

    fun getDesignationString(): String {
        designation?.apply { if(!isEmpty())return this}
        return ""
    }
    fun getCompanyString(): String {
        company?.apply { if(!isEmpty())return this}
        return ""
    }
    fun getFieldString(): String {
        // A present fieldOfStudy with a non-null name returns that name; a null part or a null
        // name falls through to the empty string.
        fieldOfStudy?.apply { if(this.name != null )return this.name!!}
        return ""
    }
    fun getQualificationString(): String {
        // apply is inline, so the return inside its lambda leaves the whole function. The empty
        // string is reached only when the part or its name is null.
        highestQualification?.apply { name?.apply {return this } }
        return ""
    }
    fun getIndustyString(): String {
        industry?.apply { name?.apply {return this } }
        return ""
    }
    fun getExpierenceString(): String {
        experience?.apply { name?.apply {return this } }
        return ""
    }
    fun getMonthlyIncomeString(): String {
        monthlyIncome?.apply { name?.apply {return this } }
        return ""
    }
}
