/*
 * Binds a list of images to grid tiles plus one extra tile after the last image: getItemCount adds
 * one, and onBindViewHolder treats a position with no image as that extra tile. Image tiles load
 * their photo with Glide, show the prompt and pass taps to click listeners built from this adapter
 * and the position. The extra tile clears its picture and, in multi-select mode, calls onSelectAll
 * instead.
 */
package app.analytics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.app.data.model.Image
import com.bumptech.glide.Glide
import com.ixtarel.app.R

/** The photo grid: one tile per image (tap: select, prompt label: image prompt), then a tile that adds one. */
class ImagePhotoAdapter(
    private val images: MutableList<Image>,
    private val multiSelect: Boolean,
    private val onCreatePhotoClick: (Int) -> Unit,
    private val onPhotoClick: (Int) -> Unit,
    private val onSelectAll: () -> Unit,
    private val onAiImageClick: (Int) -> Unit
) : RecyclerView.Adapter<ImagePhotoAdapter.PhotoHolder>() {
    /**
     * While true, image tiles whose photo is not an http URL show the progress view; changing it
     * rebinds nothing, so the list must be refreshed afterwards.
     */
    var uploading = false
    /**
     * Refers to the same list object as images, so changes to images show here too.
     */
    @JvmField val items: List<Image> = images
    @JvmField val onItemClick: ((Int) -> Unit)? = onPhotoClick
    @JvmField val onButtonClick: ((Int) -> Unit)? = onCreatePhotoClick
    @JvmField val onCallbackClick: ((Int) -> Unit)? = onAiImageClick

    class PhotoHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: ImageView = view.findViewById(R.id.photo)
        val add: TextView = view.findViewById(R.id.add_photo)
        val prompt: TextView = view.findViewById(R.id.photo_prompt)
        val progress: View = view.findViewById(R.id.photo_progress)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PhotoHolder(LayoutInflater.from(parent.context).inflate(R.layout.image_photo_item, parent, false))

    /**
     * One row more than there are images: 3 images give 4 rows, and the last, at position 3, is
     * the add tile.
     */
    override fun getItemCount() = images.size + 1

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        // getOrNull gives null only for the extra last position, which marks the add tile.
        val image = images.getOrNull(position)
        holder.add.visibility = if (image == null) View.VISIBLE else View.GONE
        holder.prompt.visibility = if (image == null) View.GONE else View.VISIBLE
        // While uploading, a tile whose photo is a local path or null shows progress, because
        // null?.startsWith is not true; an 'http…' photo does not.
        holder.progress.visibility = if (image != null && uploading && image.photo?.startsWith("http") != true) View.VISIBLE else View.GONE
        if (image == null) {
            // A holder that showed a photo may be reused for the add tile, so any pending Glide
            // load is cancelled and the drawable cleared.
            Glide.with(holder.photo).clear(holder.photo)
            holder.photo.setImageDrawable(null)
            // The position given to TrailingItemClickListener here always equals images.size.
            if (multiSelect) holder.itemView.setOnClickListener { onSelectAll() } else holder.itemView.setOnClickListener(TrailingItemClickListener(position, this))
            return
        }
        Glide.with(holder.photo).load(image.photo).into(holder.photo)
        // A null prompt shows the placeholder text.
        holder.prompt.text = image.prompt ?: "Add a prompt"
        holder.prompt.setOnClickListener(CallbackClickListener(this, position))
        holder.itemView.setOnClickListener(ItemClickListener(position, this))
    }
}
