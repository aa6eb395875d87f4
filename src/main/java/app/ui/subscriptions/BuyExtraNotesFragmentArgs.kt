/*
 * Holds one required string navigation argument, stored in a Bundle under the key "brought_from".
 * Instances with the same string are equal and have the same hash. fromBundle throws
 * IllegalArgumentException when the key is missing or maps to null, so every instance it builds
 * carries a non-null string.
 */
package app.ui.subscriptions

import android.os.Bundle
import androidx.navigation.NavArgs

class BuyExtraNotesFragmentArgs(
    public val broughtFrom: String,
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): BuyExtraNotesFragmentArgs {
            // The class loader is set before any value is read, so the bundle is unparcelled with
            // this class's loader.
            bundle.classLoader = BuyExtraNotesFragmentArgs::class.java.classLoader
            val __broughtFrom : String?
            if (bundle.containsKey("brought_from")) {
                __broughtFrom = bundle.getString("brought_from")
                // The key can be present but mapped to null, so containsKey alone does not prove a
                // usable value; this case also throws.
                if (__broughtFrom == null) {
                    throw IllegalArgumentException("Argument \"brought_from\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"brought_from\" is missing and does not have an android:defaultValue")
            }
            return BuyExtraNotesFragmentArgs(__broughtFrom)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as BuyExtraNotesFragmentArgs

        if (this.broughtFrom != other.broughtFrom) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash uses only broughtFrom, which is the only field that equals compares.
        var result = broughtFrom.hashCode()
        return result
    }

    override fun toString(): String {
        return "BuyExtraNotesFragmentArgs(" +
                "broughtFrom=$broughtFrom" +
                ")"
    }
}
