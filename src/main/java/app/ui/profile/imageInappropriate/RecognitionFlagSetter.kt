/*
 * Stores the given value as the fragment's face recognition flag, which gates the error snackbars.
 */
package app.ui.profile.imageInappropriate

import com.brirafen.app.ui.profileState.ImageInappropriateFragment

class RecognitionFlagSetter(private val fragment: ImageInappropriateFragment) {
    operator fun invoke(it: Boolean) {
        fragment.useFirebaseFaceRecognition = it
    }
}
