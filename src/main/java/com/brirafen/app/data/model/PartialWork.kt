/*
 * Work and study details of a profile.
 */
package com.brirafen.app.data.model

data class PartialWork(
    var work_title: String? = null,
    var industry: String? = null,
    var college: String? = null,
    var graduation_year: String? = null,
    var work: String? = null,
    var education: String? = null
)
{
    /**
     * Joins title, industry, college and year, skipping null and empty values: Engineer, null, "",
     * 2020 gives "Engineer, 2020". Work and education are not included.
     */
    val workFullText: String
        get() = listOfNotNull(work_title, industry, college, graduation_year).filter { it.isNotEmpty() }.joinToString(", ")
}
