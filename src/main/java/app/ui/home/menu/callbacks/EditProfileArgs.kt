/*
 * Holds the is_discover navigation argument as a NavArgs value, read back from a Bundle by
 * fromBundle.
 */
package app.ui.home.menu.callbacks

import android.os.Bundle
import androidx.navigation.NavArgs

data class EditProfileArgs(val isDiscover: Boolean) : NavArgs {
    override fun toString(): String = "EditProfileFragmentArgs(isDiscover=$isDiscover)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditProfileArgs {
            bundle.classLoader = EditProfileArgs::class.java.classLoader
            // The bundle key is is_discover, not the property name isDiscover. A missing key
            // throws rather than defaulting to false.
            return if (bundle.containsKey("is_discover")) {
                val is_discover = bundle.getBoolean("is_discover")
                EditProfileArgs(is_discover)
            } else {
                throw IllegalArgumentException("Required argument \"is_discover\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
