/*
 * A Glide request listener for one photo cell of ImagePhotoAdapter. On success it hides the cell's
 * loading indicator and reveals one of two overlays. On failure it hides the indicator and calls
 * the adapter's onImageLoadFailed. Both methods return false, so Glide still puts the image or
 * error on the target itself.
 */
package app.analytics

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(val host : ImagePhotoAdapter, val views: ImagePhotoAdapter.ViewHolder
) : RequestListener<Drawable> {
    override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
    ): Boolean {
        // The adapter decides which overlay is revealed once the image is shown
        if (host.showPrimaryOverlay) views.binding.primaryOverlay.visibility = View.VISIBLE else views.binding.secondaryOverlay.visibility = View.VISIBLE
        views.binding.loadingIndicator.visibility = View.GONE
        return false
    }

    override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
    ): Boolean {
        views.binding.loadingIndicator.visibility = View.GONE
        host.onImageLoadFailed.invoke()
        return false
    }


}
