/*
 * Wraps an already inflated help center view and looks up its back arrow, list, reference and
 * version labels and progress bar once, in the constructor.
 */
package app.common.core.databinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.R

/** View binding of help_center_fragment.xml, written by hand where the generator would. */
class HelpCenterFragmentBinding private constructor(val root: RelativeLayout) {
    val backButton: ImageView = root.findViewById(R.id.backButton)
    val helpCenterLv: RecyclerView = root.findViewById(R.id.helpCenterLv)
    val refId: TextView = root.findViewById(R.id.refId)
    val versionName: TextView = root.findViewById(R.id.versionName)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)

    companion object {
        // The cast throws ClassCastException unless the root is a RelativeLayout, and any id not
        // found fails the non-null property check during construction.
        fun bind(view: View) = HelpCenterFragmentBinding(view as RelativeLayout)
    }
}
