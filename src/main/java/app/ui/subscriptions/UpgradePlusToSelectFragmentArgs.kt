/*
 * Holds the single navigation argument of the Plus-to-Select upgrade screen and rebuilds it from a
 * Bundle. fromBundle demands a non-null "bought_from" string and throws IllegalArgumentException
 * when the key is missing or its value is null.
 */
package app.ui.subscriptions

import android.os.Bundle
import androidx.navigation.NavArgs

data class UpgradePlusToSelectFragmentArgs(
    val boughtFrom: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UpgradePlusToSelectFragmentArgs {
            // Sets this class's loader on the Bundle before any value is read from it.
            bundle.setClassLoader(UpgradePlusToSelectFragmentArgs::class.java.classLoader)
            val __boughtFrom : String?
            if (bundle.containsKey("bought_from")) {
                __boughtFrom = bundle.getString("bought_from")
                if (__boughtFrom == null) {
                    throw IllegalArgumentException("Argument \"bought_from\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"bought_from\" is missing and does not have an android:defaultValue")
            }
            return UpgradePlusToSelectFragmentArgs(__boughtFrom)
        }
    }
}
