/*
 * Holds the navigation arguments for the audio prompt editor and rebuilds them from a Bundle.
 * fromBundle reads each key in turn. question_id falls back to 0 when absent, while question and
 * isFromDiscover are required. A missing required key, or a question stored as null, throws
 * IllegalArgumentException instead of building the args.
 */
package app.ui.home.menu.callbacks

import android.os.Bundle
import androidx.navigation.NavArgs

data class EditAudioPromptFragmentArgs(
    val questionId: Int = 0,
    val question: String,
    val isFromDiscover : Boolean
) : NavArgs {

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        fun fromBundle(bundle: Bundle): EditAudioPromptFragmentArgs {
            bundle.setClassLoader(EditAudioPromptFragmentArgs::class.java.classLoader)
            val __question_id : Int
            if (bundle.containsKey("question_id")) {
                __question_id = bundle.getInt("question_id")
            } else {
                // Same fallback as the constructor's default, so args built either way agree.
                __question_id = 0
            }
            val __question : String?
            if (bundle.containsKey("question")) {
                __question = bundle.getString("question")
                // A key that is present but holds null fails here, with its own message apart from
                // the missing-key case.
                if (__question == null) {
                    throw IllegalArgumentException("Argument \"question\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"question\" is missing and does not have an android:defaultValue")
            }

            val __isFromDiscover : Boolean
            if (bundle.containsKey("isFromDiscover")) {
                __isFromDiscover = bundle.getBoolean("isFromDiscover")
            } else {
                throw IllegalArgumentException("Required argument \"isFromDiscover\" is missing and does not have an android:defaultValue")
            }
            return EditAudioPromptFragmentArgs(
                questionId = __question_id,
                question = __question,
                isFromDiscover = __isFromDiscover
            )
        }

    }
}
