/*
 * Reads the single required navigation argument, the face recognition flag, from a bundle into a
 * typed value.
 */
package app.ui.profile.imageInappropriate

import android.os.Bundle
import androidx.navigation.NavArgs

data class ImageInappropriateFragmentArgs(val useFirebaseFaceRecognition:Boolean):NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImageInappropriateFragmentArgs {
            bundle.classLoader = ImageInappropriateFragmentArgs::class.java.classLoader
            // No default is declared, so a missing key throws IllegalArgumentException instead of
            // silently reading false.
            if (!bundle.containsKey("use_firebase_face_recognition")) throw IllegalArgumentException(
                "Required argument \"use_firebase_face_recognition\" is missing and does not have an android:defaultValue"
            )
            return ImageInappropriateFragmentArgs(bundle.getBoolean("use_firebase_face_recognition"))
        }
    }
}
