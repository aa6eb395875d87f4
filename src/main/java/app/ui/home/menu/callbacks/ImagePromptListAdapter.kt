/*
 * Supplies a fixed list of image prompts to BindingListAdapter and inflates an
 * ImagePromptItemBinding for each row. The row at the fragment's selectedPosition is drawn as
 * selected with white text. Every other row is drawn unselected with black text.
 */
package app.ui.home.menu.callbacks

import android.graphics.Color
import androidx.viewbinding.ViewBinding
import app.analytics.BindingListAdapter
import com.brirafen.app.data.response.home.edit_profile.ImagePrompts
import com.brirafen.app.databinding.ImagePromptItemBinding
import com.brirafen.app.ui.home.menu.ImagePromptListFragment

class ImagePromptListAdapter(
    private val fragment: ImagePromptListFragment,
    private val prompts: List<ImagePrompts>
) : BindingListAdapter() {

    override fun getItems(): List<ImagePrompts> = prompts

    override fun getBinding(): ViewBinding = ImagePromptItemBinding.inflate(fragment.layoutInflater)

    override fun onBindViewHolder(
        holder: BindingListAdapter.BindingViewHolder,
        position: Int
    ) {
        val itemBinding = holder.binding as ImagePromptItemBinding
        val prompt = prompts[position]
        // Both branches set the selection and colour explicitly because recycled views keep
        // whatever the previous row set.
        if (position == fragment.selectedPosition) {
            itemBinding.container.isSelected = true
            itemBinding.label.setTextColor(Color.WHITE)
        } else {
            itemBinding.container.isSelected = false
            itemBinding.label.setTextColor(Color.BLACK)
        }

        itemBinding.label.text = prompt.name
    }
}
