/*
 * Looks up the preview texture, the captured-image layout and image, and the capture and back
 * buttons once at construction; inflate creates activity_camera without a parent.
 */
package com.ixtarel.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R
import com.ixtarel.app.camera.AutoFitTextureView

class ActivityCameraBinding(private val rootView: View) : ViewBinding {
    val textureView: AutoFitTextureView = rootView.findViewById(R.id.texture_view)
    /**
     * Holds capturedImage; this binding changes the visibility of neither one.
     */
    val capturedImageLayout: View = rootView.findViewById(R.id.captured_image_layout)
    val capturedImage: ImageView = rootView.findViewById(R.id.captured_image)
    val captureButton: View = rootView.findViewById(R.id.capture_button)
    val backButton: View = rootView.findViewById(R.id.back_button)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityCameraBinding(inflater.inflate(R.layout.activity_camera, null))
    }
}
