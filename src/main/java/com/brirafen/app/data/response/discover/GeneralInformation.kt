/*
 * A profile's basic details; height is held in whole inches and shown as feet and inches.
 */
package com.brirafen.app.data.response.discover

import com.brirafen.app.data.model.FieldValue

data class GeneralInformation(
    var ref: String = "",
    var first_name: String? = null,
    var age: Int = 0,
    var gender: String? = null,
    var date_of_birth: String? = null,
    var mobile_number: String? = null,
    var height: Int? = null,
    var location: Location? = null,
    var faith: FieldValue? = null,
    var community: FieldValue? = null,
    var language: FieldValue? = null,
    var relationship_status: FieldValue? = null,
    var kid: FieldValue? = null,
    var diet: FieldValue? = null,
    var pet: FieldValue? = null,
    var smoking: FieldValue? = null,
    var drinking: FieldValue? = null,
    var political_view: FieldValue? = null,
    var settle: FieldValue? = null,
    var star: FieldValue? = null,
    var sun_sign: FieldValue? = null,
    var email: String? = null,
    var state: String? = null,
    var country: String? = null,
    var city: String? = null,
    var postal_code: String? = null
) {
    /**
     * A height of 70 reads as 5' 10"; writing 5' 10" splits on the apostrophe, trims spaces and
     * the quote mark, and stores 5*12+10 = 70.
     */
    var heightString: String
        get() = height?.let { "${it / 12}' ${it % 12}\"" } ?: ""
        set(value) {
            // An empty string clears the height.
            if (value.isEmpty()) { height = null; return }
            val parts = value.split("'")
            // If the feet are not a number, or the inches are missing as in 6', the setter returns
            // early and leaves height unchanged.
            val feet = parts[0].trim().toIntOrNull() ?: return
            val inches = parts.getOrNull(1)?.trim(' ', '"')?.toIntOrNull() ?: return
            height = feet * 12 + inches
        }
    /**
     * An age of 0 and a null height, faith or location are skipped; the rest are joined with
     * commas, e.g. 30, 5' 10", then the faith name.
     */
    val general_info_full: String
        get() = listOfNotNull(age.takeIf { it > 0 }?.toString(), heightString.ifEmpty { null }, faith?.name, location?.summary)
            .joinToString(", ")
}
