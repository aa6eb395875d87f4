/*
 * Holds the views of an already inflated layout as constructor values; bind looks each one up by
 * id and passes them in positional order.
 */
package com.ixtarel.app.databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.R

/** View binding of image_inappropriate_fragment.xml (written by hand). */
class ImageInappropriateFragmentBinding(
    val root: FrameLayout,
    val message: TextView,
    val photoRv: RecyclerView,
    val uploadButton: Button,
    val supportText: TextView,
    val logoutText: TextView,
    val loadingView: ProgressBar
) {
    companion object {
        /**
         * The cast requires the root to be a FrameLayout, otherwise ClassCastException; the
         * argument order must match the constructor's parameter order, since the lookups are
         * passed by position.
         */
        fun bind(view: View) = ImageInappropriateFragmentBinding(view as FrameLayout, view.findViewById(R.id.message),
            view.findViewById(R.id.photo_rv), view.findViewById(R.id.upload_button), view.findViewById(R.id.support_text),
            view.findViewById(R.id.logout_text), view.findViewById(R.id.loading_view))
    }
}
