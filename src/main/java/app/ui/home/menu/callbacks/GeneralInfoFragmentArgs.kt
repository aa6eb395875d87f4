/*
 * Holds the one navigation argument for the general info screen. fromBundle requires the
 * showAboutProfile key and throws IllegalArgumentException when it is absent; there is no default,
 * even though the value is a boolean.
 */
package app.ui.home.menu.callbacks

import android.os.Bundle
import androidx.navigation.NavArgs

data class GeneralInfoFragmentArgs(
    val showAboutProfile: Boolean
) : NavArgs
{

    companion object {

        @JvmStatic
        @Suppress("UNCHECKED_CAST", "DEPRECATION")

        fun fromBundle(bundle: Bundle): GeneralInfoFragmentArgs {
            bundle.setClassLoader(GeneralInfoFragmentArgs::class.java.classLoader)
            val __showAboutProfile : Boolean
            if (bundle.containsKey("showAboutProfile")) {
                __showAboutProfile = bundle.getBoolean("showAboutProfile")
            } else {
                throw IllegalArgumentException("Required argument \"showAboutProfile\" is missing and does not have an android:defaultValue")
            }
            return GeneralInfoFragmentArgs(__showAboutProfile)
        }

    }
}
