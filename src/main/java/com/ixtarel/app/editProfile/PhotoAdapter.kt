/*
 * Shows a fixed grid of SLOTS slots over a caller-owned photo list: slot i shows photos[i] through
 * Glide, and slots past the list's end show "+". progressAt marks the single slot with a visible
 * spinner, and underReview blocks taps and long presses. The mutators change state only and never
 * notify, so the caller must refresh the slots they affect; insertPlaceholder is just
 * notifyItemChanged. A long press asks the listener to start a drag, and TouchHelperCallback then
 * calls onItemMove on each step.
 */
package com.ixtarel.app.editProfile

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixtarel.app.models.entities.Photo
import java.util.Collections

/**
 * The profile's photo grid: four slots, the photos first, then "+" slots to add one. A slot can show an upload in
 * progress; photos reorder by drag.
 */
class PhotoAdapter(private val context: Context, private var photos: ArrayList<Photo>, private var listener: Listener?) :
    RecyclerView.Adapter<PhotoAdapter.Holder>(), TouchHelperCallback.ItemMoveListener {
    /**
     * -1 means no slot shows a spinner. Only one slot can show one at a time.
     */
    private var progressAt = -1
    private var underReview = false

    interface Listener {
        /**
         * The adapter calls onPhotoClick, which by default forwards to onPhotoSlotClicked, so
         * overriding either one is enough.
         */
        fun onPhotoClick(index: Int) = onPhotoSlotClicked(index)

        fun onPhotoSlotClicked(index: Int) {}

        fun onStartDrag(viewHolder: RecyclerView.ViewHolder?)
    }

    class Holder(val frame: FrameLayout, val image: ImageView, val label: TextView, val progress: ProgressBar) : RecyclerView.ViewHolder(frame)

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun getPhotos(): ArrayList<Photo>? = photos

    /** The list itself is kept, so a reorder changes the caller's list too. */
    fun setPhotos(photos: ArrayList<Photo>) {
        this.photos = photos
    }

    fun addPhoto(photo: Photo) {
        // Appends. Photos past the fourth are never shown, because the item count is fixed at
        // SLOTS.
        photos.add(photo)
    }

    fun replacePhoto(photo: Photo, index: Int) {
        // The index must lie within photos, or ArrayList throws IndexOutOfBoundsException.
        photos[index] = photo
    }

    fun add(photo: Photo) = addPhoto(photo)

    fun replace(photo: Photo, index: Int) = replacePhoto(photo, index)

    /** The slots after the photos are the "+" placeholders; a photo slot turns into one when its photo is removed. */
    fun insertPlaceholder(index: Int) = notifyItemChanged(index)

    fun removeAt(index: Int) {
        // An out-of-range index is ignored.
        if (index in photos.indices) photos.removeAt(index)
    }

    /** Under review the grid takes no taps and no drags. */
    fun setUnderReview(underReview: Boolean) {
        this.underReview = underReview
    }

    fun showProgressAt(index: Int) {
        progressAt = index
    }

    fun hideProgressAt(index: Int) {
        // Clears only on a matching index, so hiding a stale slot leaves the current slot's
        // spinner on.
        if (progressAt == index) progressAt = -1
    }

    override fun getItemCount() = SLOTS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Slot height is half the parent's width. Before layout the width is 0, so 400 px is used.
        val size = parent.width / 2
        val frame = FrameLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (size > 0) size else 400)
            setPadding(8, 8, 8, 8)
        }
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP; setBackgroundColor(Color.LTGRAY) }
        val label = TextView(context).apply { gravity = Gravity.CENTER; textSize = 32f }
        val progress = ProgressBar(context)
        frame.addView(image, FrameLayout.LayoutParams(-1, -1))
        frame.addView(label, FrameLayout.LayoutParams(-1, -1))
        frame.addView(progress, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        return Holder(frame, image, label, progress)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val photo = photos.getOrNull(position)
        holder.label.text = if (photo == null) "+" else ""
        holder.progress.visibility = if (position == progressAt) android.view.View.VISIBLE else android.view.View.GONE
        // Clearing Glide on empty slots keeps a recycled holder from showing an earlier photo or
        // loading one late.
        if (photo != null) Glide.with(holder.image).load(photo.profilePhoto).into(holder.image) else { Glide.with(holder.image).clear(holder.image); holder.image.setImageDrawable(null) }
        // Both photo slots and "+" slots report a tap; an index at or past the photo count means
        // an empty slot.
        holder.frame.setOnClickListener { if (!underReview) listener?.onPhotoClick(holder.bindingAdapterPosition) }
        holder.frame.setOnLongClickListener {
            if (photo != null && !underReview) listener?.onStartDrag(holder)
            // The long press is consumed only when a drag was offered, that is, on a photo slot
            // outside review.
            photo != null && !underReview
        }
    }

    /** Only photos move, and only among photos. */
    override fun onItemMove(from: Int, to: Int): Boolean {
        // Both ends must be photo indices. With two photos, dragging slot 1 onto slot 3 returns
        // false and nothing moves.
        if (from !in photos.indices || to !in photos.indices) return false
        Collections.swap(photos, from, to)
        notifyItemMoved(from, to)
        return true
    }

    companion object {
        const val SLOTS = 4
    }
}
