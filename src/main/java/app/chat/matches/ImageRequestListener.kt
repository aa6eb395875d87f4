/*
 * A Glide RequestListener whose callbacks both return false, so Glide goes on with its normal
 * handling. A failed load shows whatever error handling the request has, and a ready resource is
 * set on the target. onResourceReady casts the resource to Drawable first.
 */
package app.chat.matches

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageRequestListener: RequestListener<Any> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Any>,
        isFirstResource: Boolean
    ): Boolean {
        return  false
    }

    override fun onResourceReady(
        resource: Any,
        model: Any,
        target: Target<Any>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        val drawable = resource as Drawable?
        return false
    }


}
