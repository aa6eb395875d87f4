/*
 * Binds the already inflated screen of recent passes or requests, resolving its header, list,
 * empty text, two action buttons and progress bar once.
 */
package app.databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.R

/** View binding of recent_pass_fragment.xml (recent passes and requested), written by hand where the generator would. */
class RecentPassBinding private constructor(val root: View) {
    val backButton: View = root.findViewById(R.id.backButton)
    val title: TextView = root.findViewById(R.id.title)
    @JvmField val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val emptyText: TextView = root.findViewById(R.id.emptyText)
    val activateButton: Button = root.findViewById(R.id.activateButton)
    val subscribeButton: Button = root.findViewById(R.id.subscribeButton)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)

    companion object {
        // @JvmStatic gives Java a static RecentPassBinding.bind.
        @JvmStatic
        fun bind(view: View) = RecentPassBinding(view)
    }
}
