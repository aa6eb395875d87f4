/*
 * Holds a height range in whole inches, 53 to 84 by default, with string views of each bound.
 */
package com.ixtarel.app.models.responses

data class Height(
    var max_height: Int = 84,
    var min_height: Int = 53
) {
    // Heights are stored in inches and shown as feet'inches"
    var maxHeight: String
        get() {
            // Integer division and remainder by 12 give feet and inches, so 84 becomes 7'0" and 53
            // becomes 4'5".
            return "${max_height / 12}'${max_height % 12}\""
        }
        set(value) {
            // Expects digits, an apostrophe, digits, then a double quote, so 5'7" parses to 5*12+7
            // = 67; if either mark is missing or the parts are not digits, substring or parseInt
            // throws.
            val feetPart = Integer.parseInt(value.substring(0, value.indexOf("'")))
            val inchesPart =
                Integer.parseInt(value.substring(value.indexOf("'") + 1, value.indexOf("\"")))
            max_height = feetPart * 12 + inchesPart
        }

    var minHeight: String
        get() = "${min_height / 12}'${min_height % 12}\""
        set(value) {
            val feetPart = Integer.parseInt(value.substring(0, value.indexOf("'")))
            val inchesPart =
                Integer.parseInt(value.substring(value.indexOf("'") + 1, value.indexOf("\"")))
            min_height = feetPart * 12 + inchesPart
        }
}
