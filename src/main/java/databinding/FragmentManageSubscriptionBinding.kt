/*
 * Wraps a view that is already inflated: bind does no inflating. Each of the four lookups runs
 * once under the given view and fails at construction if its id is missing.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixtarel.app.R

/** View binding of fragment_manage_subscription.xml. */
class FragmentManageSubscriptionBinding(val root: View) {
    val backButton: ImageView = root.findViewById(R.id.backButton)
    val progressLayout: View = root.findViewById(R.id.progressLayout)
    val textviewRestore: TextView = root.findViewById(R.id.textviewRestore)
    val textviewCancelSub: TextView = root.findViewById(R.id.textviewCancelSub)

    companion object {
        fun bind(view: View) = FragmentManageSubscriptionBinding(view)
    }
}
