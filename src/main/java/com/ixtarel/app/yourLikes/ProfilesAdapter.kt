/*
 * Binds one row per profile from the list given at construction, showing the name and whether a
 * note was sent, and reports taps on a row or its button to listener. The flags set from outside
 * are only stored for the owner to read back; of them, only hasMore affects binding, where it
 * decides whether binding the last row asks for another page.
 */
package com.ixtarel.app.yourLikes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.R
import com.ixtarel.app.databinding.YourLikesItemBinding
import com.ixtarel.app.home.HomeTabFragment
import com.ixtarel.app.models.entities.ProfileModel

/** The rows of the requested or passed list; reaching the last row asks for the next page while there is one. */
class ProfilesAdapter(
    private val context: Context,
    private val profiles: List<ProfileModel>,
    private val itemWidth: Int,
    private val isPassedList: Boolean,
    private val alternateMode: Boolean
) : RecyclerView.Adapter<ProfilesAdapter.Holder>() {

    interface Listener {
        fun onProfileClicked(model: ProfileModel?, position: Int)
        fun onLikeClicked(likedUserModel: ProfileModel, position: Int)
        fun onLoadMore()
    }

    class Holder(val binding: YourLikesItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * listener is read when a tap happens, not at bind time, so a listener set after rows are
     * bound still gets their clicks.
     */
    var listener: Listener? = null
    private var refreshing = false
    private var loadingMore = false
    private var hasMore = false
    private var showMessage = false
    private var likedCount = 0

    fun isLoading() = refreshing

    fun isLoadingMore() = loadingMore

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    fun setLoadingMore(loadingMore: Boolean) {
        this.loadingMore = loadingMore
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    fun setShowMessage(showMessage: Boolean) {
        this.showMessage = showMessage
    }

    fun setLikedCount(likedCount: Int) {
        this.likedCount = likedCount
    }

    override fun getItemCount() = profiles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.your_likes_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val profile = profiles[position]
        holder.binding.nameText.text = HomeTabFragment.name(profile)
        holder.binding.likeButton.text = if (profile.isHasSentMessage) "Noted" else "Send Note"
        // bindingAdapterPosition is read at tap time, so a row that moved since it was bound
        // reports its current place rather than the bound position.
        holder.binding.root.setOnClickListener { listener?.onProfileClicked(profile, holder.bindingAdapterPosition) }
        holder.binding.likeButton.setOnClickListener { listener?.onLikeClicked(profile, holder.bindingAdapterPosition) }
        // With 20 profiles and hasMore true, binding position 19 calls onLoadMore; it fires again
        // each time that row is bound while hasMore stays true.
        if (position == profiles.size - 1 && hasMore) listener?.onLoadMore()
    }
}
