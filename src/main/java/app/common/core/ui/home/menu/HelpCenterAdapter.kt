/*
 * Shows each label and action pair as one text row; tapping a row runs its paired function
 * directly.
 */
package app.common.core.ui.home.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.app.ui.home.menu.HelpCenterFragment
import com.ixtarel.app.R

/** The help center rows: each label runs its action when tapped. */
class HelpCenterAdapter(
    private val fragment: HelpCenterFragment,
    private val list: List<Pair<String, () -> Unit>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(fragment.requireContext()).inflate(R.layout.help_center_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = list[position].first
        // The lambda reads list[position] when tapped, using the position captured at bind time.
        holder.itemView.setOnClickListener { list[position].second.invoke() }
    }
}
