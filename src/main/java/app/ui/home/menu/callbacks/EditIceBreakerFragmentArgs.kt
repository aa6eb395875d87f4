/*
 * Holds the navigation arguments for the ice breaker editor and rebuilds them from a Bundle. All
 * five keys are required, and any missing key throws IllegalArgumentException. The three strings
 * must also be non-null, while the two ints are read as stored. The index and questionId accessors
 * only rename position and id, so they always match them.
 */
package app.ui.home.menu.callbacks

import android.os.Bundle
import androidx.navigation.NavArgs

data class EditIceBreakerFragmentArgs(
    val id: Int,
    val question: String,
    val answer: String,
    val hint: String,
    val position: Int
) : NavArgs {
    // The save listener's names for the slot and the question.
    val index get() = position
    val questionId get() = id


    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "DEPRECATION")

        fun fromBundle(bundle: Bundle): EditIceBreakerFragmentArgs {
            bundle.setClassLoader(EditIceBreakerFragmentArgs::class.java.classLoader)

            val __id : Int
            if (bundle.containsKey("id")) {
                __id = bundle.getInt("id")
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }

            val __question : String?
            if (bundle.containsKey("question")) {
                // Having the key is not enough: a stored null still throws below.
                __question = bundle.getString("question")
                if (__question == null) {
                    throw IllegalArgumentException("Argument \"question\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"question\" is missing and does not have an android:defaultValue")
            }

            val __answer : String?
            if (bundle.containsKey("answer")) {
                __answer = bundle.getString("answer")
                if (__answer == null) {
                    throw IllegalArgumentException("Argument \"answer\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"answer\" is missing and does not have an android:defaultValue")
            }


            val __hint : String?
            if (bundle.containsKey("hint")) {
                __hint = bundle.getString("hint")
                if (__hint == null) {
                    throw IllegalArgumentException("Argument \"hint\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"hint\" is missing and does not have an android:defaultValue")
            }

            val __position : Int
            if (bundle.containsKey("position")) {
                // Bundle.getInt returns 0 when the key holds a value of another type, so a
                // mistyped position passes as 0 rather than failing.
                __position = bundle.getInt("position")
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            // The arguments are passed by position, so their order must follow the constructor:
            // id, question, answer, hint, position. The three strings share one type, so swapping
            // them would compile and silently mix up the fields.
            return EditIceBreakerFragmentArgs(__id, __question, __answer, __hint, __position)
        }
    }
}
