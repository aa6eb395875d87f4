/*
 * Binds a photo list, the same list object the caller passes in, to grid cells, plus a trailing
 * add slot while enabled and under MAX_IMAGES. enabled also controls the labels and whether taps
 * reach onSlotClick, which gets the tapped position.
 */
package com.brirafen.app.ui.profileState

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.brirafen.app.data.model.Image
import com.ixtarel.app.R

/** The photos of the image-inappropriate screen, then an empty slot while fewer than four; a tap picks a photo for that slot. */
class ImageInappropriateAdapter(@JvmField val images: MutableList<Image>, private val onSlotClick: (Int) -> Unit) :
    RecyclerView.Adapter<ImageInappropriateAdapter.ViewHolder>() {
    var enabled = true

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: ImageView = view.findViewById(R.id.photo)
        val label: TextView = view.findViewById(R.id.label)
    }

    /**
     * For example, 2 photos while enabled give 3 items; 4 photos, or any count while disabled,
     * give no add slot.
     */
    override fun getItemCount() = if (images.size < MAX_IMAGES && enabled) images.size + 1 else images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.image_inappropriate_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position past the end of images is the add slot.
        val image = images.getOrNull(position)
        holder.label.text = if (image == null) "+ Add photo" else if (enabled) "Replace" else ""
        // Clearing Glide's request stops a recycled cell from showing an earlier photo in the add
        // slot.
        if (image == null) { Glide.with(holder.photo).clear(holder.photo); holder.photo.setImageDrawable(null) } else Glide.with(holder.photo).load(image.photo).into(holder.photo)
        // The position is read at tap time, so it reflects later inserts or removals.
        holder.itemView.setOnClickListener { if (enabled) onSlotClick(holder.bindingAdapterPosition) }
    }

    companion object {
        const val MAX_IMAGES = 4
    }
}
