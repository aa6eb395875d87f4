/*
 * Lists recently passed profiles with a circular avatar, name, location, online dot and request
 * button. Each row passes its position to two click listeners, one on the whole row and one on the
 * request button, both tied to this adapter. There is a single view type, so every holder is a
 * RecentPassHolder.
 */
package app.chat.matches

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.UiUtils
import app.databinding.RecentPassItemBinding
import com.ixtarel.app.R
import com.brirafen.app.data.model.Profile
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class RecentPassesAdapter(
    private val context: Context,
    var recentPassesList: List<Profile>,
    val viewProfile: (Profile, Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return recentPassesList.size
    }

    inner class RecentPassHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = RecentPassItemBinding.bind(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as RecentPassHolder
        // The position indexes recentPassesList directly, since there are no header rows.
        val item = recentPassesList[position]
        with(holder.binding) {
            try {
                // With no avatar the first photo is used; an empty photos list or a non-Image
                // entry throws, which is caught and logged, and the image is cleared.
                Glide.with(context).load(if (item.avatar == null)
                {
                    item.photos[0].photo

                } else item.avatar)
                    .transform(CenterCrop(), CircleCrop()).into(avatarImage)
            } catch (e: Exception) {
                // Clearing the Glide request and the drawable stops a recycled row from showing
                // the previous profile's image.
                Glide.with(context).clear(avatarImage)
                avatarImage.setImageDrawable(null)
                UiUtils.logError(e)
                e.printStackTrace()
            }


            // toString is applied to first_name, so a null name would appear as the text "null".
            nameText.text = item.general_information.first_name.toString()
            locationText.text = item.general_information.location?.summary
            // The dot shows whenever last_seen_window is present, whatever its value.
            onlineDot.visibility = if (item.last_seen_window != null) View.VISIBLE else View.GONE
            // The button is hidden once a request has been sent and shown again when a recycled
            // row binds an unsent profile.
            if (item.has_sent_request) {
                requestButton.visibility = View.GONE
            } else {
                requestButton.visibility = View.VISIBLE
            }
            // INVISIBLE keeps the divider's space on the last row while hiding the line.
            divider.visibility = if (position == recentPassesList.lastIndex) View.INVISIBLE else View.VISIBLE
            // Both listeners get the row position, so they depend on the list order staying the
            // same until the next bind.
            root.setOnClickListener(DeselectOptionClickListener(this@RecentPassesAdapter, position))
            requestButton.setOnClickListener(SelectOptionClickListener(this@RecentPassesAdapter, position))
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses the same layout, whatever viewType says.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_recent_pass, parent, false)
        return RecentPassHolder(itemView)
    }
}
