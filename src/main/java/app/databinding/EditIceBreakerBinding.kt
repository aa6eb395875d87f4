/*
 * Binds the already inflated view of the icebreaker answer editor, looking up its back arrow,
 * question label, answer field, save label and progress bar once.
 */
package app.databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

/** View binding of edit_ice_breaker_fragment.xml, written by hand where the generator would. */
class EditIceBreakerBinding private constructor(private val rootView: View) : ViewBinding {
    val backButton: ImageView = rootView.findViewById(R.id.back_button)
    val question: TextView = rootView.findViewById(R.id.question)
    val answerEditText: EditText = rootView.findViewById(R.id.answer_edit_text)
    val saveText: TextView = rootView.findViewById(R.id.save_text)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progress_bar)

    override fun getRoot() = rootView

    companion object {
        /**
         * bind accepts any view; a missing id fails the non-null property check during
         * construction instead of giving a partial binding.
         */
        fun bind(view: View) = EditIceBreakerBinding(view)
    }
}
