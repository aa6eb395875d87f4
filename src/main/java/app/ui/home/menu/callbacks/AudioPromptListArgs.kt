/*
 * Carries the isFromDiscover navigation argument as a NavArgs value. fromBundle rebuilds it from a
 * Bundle and throws IllegalArgumentException when the key is absent, since no default is supplied.
 */
package app.ui.home.menu.callbacks

import android.os.Bundle
import androidx.navigation.NavArgs

data class AudioPromptListArgs(val isFromDiscover: Boolean) : NavArgs {

    override fun toString(): String = "AudioPromptListFragmentArgs(isFromDiscover=$isFromDiscover)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AudioPromptListArgs {
            bundle.classLoader = AudioPromptListArgs::class.java.classLoader
            // The key is checked first because getBoolean returns false for a missing key, which
            // would hide that it is absent.
            return if (bundle.containsKey("isFromDiscover")) {
                val isFromDiscover = bundle.getBoolean("isFromDiscover")
                AudioPromptListArgs(isFromDiscover)
            } else {
                throw IllegalArgumentException("Required argument \"isFromDiscover\" is missing and does not have an android:defaultValue")
            }
        }

    }
}
