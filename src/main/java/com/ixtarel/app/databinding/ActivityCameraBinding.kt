package com.ixtarel.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixtarel.app.camera.AutoFitTextureView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

class ActivityCameraBinding(private val rootView: View) : ViewBinding {
    val textureView: AutoFitTextureView = rootView.findViewById(R.id.texture_view)
    val capturedImageLayout: FrameLayout = rootView.findViewById(R.id.captured_image_layout)
    val capturedImage: ImageView = rootView.findViewById(R.id.captured_image)
    val backButton: ImageView = rootView.findViewById(R.id.back_button)
    val captureButton: Button = rootView.findViewById(R.id.capture_button)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityCameraBinding(inflater.inflate(R.layout.activity_camera, null))
    }
}
