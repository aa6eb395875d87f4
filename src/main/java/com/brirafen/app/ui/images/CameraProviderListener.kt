package com.brirafen.app.ui.images

import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import com.brirafen.app.ui.verification.GetGestureVerifiedFragment

/** Once the camera provider is ready: the front camera's preview and still capture, bound to the screen's lifecycle. */
class CameraProviderListener(private val fragment: GetGestureVerifiedFragment, private val cameraProvider: ProcessCameraProvider) : Runnable {
    override fun run() {
        val binding = fragment.binding ?: return
        val preview = Preview.Builder().build().also { it.setSurfaceProvider(binding.cameraPreview.surfaceProvider) }
        val imageCapture = ImageCapture.Builder().build()
        fragment.imageCapture = imageCapture
        try {
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(fragment.viewLifecycleOwner, CameraSelector.DEFAULT_FRONT_CAMERA, preview, imageCapture)
        } catch (e: Exception) {
            // no front camera: capture reports its error
            Log.e("CameraProviderListener", "Use case binding failed", e)
        }
    }
}
