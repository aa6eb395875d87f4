/*
 * Holds an integer position navigation argument as a NavArgs value, rebuilt from a Bundle by
 * fromBundle.
 */
package app.ui.home.menu.callbacks

import android.os.Bundle
import androidx.navigation.NavArgs

data class ImagePromptListArgs(val position: Int) : NavArgs {
    override fun toString(): String = "ImagePromptListFragmentArgs(position=$position)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImagePromptListArgs {
            bundle.classLoader = ImagePromptListArgs::class.java.classLoader
            // The key is checked first because getInt returns 0 for a missing key, which would
            // look the same as a real position 0.
            return if (bundle.containsKey("position")) {
                val position = bundle.getInt("position")
                ImagePromptListArgs(position)
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
        }

    }
}
