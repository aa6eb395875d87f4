/*
 * Shows the front camera's live preview and saves a selfie to a cache file. onViewCreated first
 * changes the message on a retry and wires the back button. It then asks for the camera provider
 * asynchronously; once that resolves on the main thread, it builds a preview and an ImageCapture
 * and binds both to the view lifecycle. The capture button uses imageCapture, which stays null
 * until that listener runs, so taps before binding do nothing. Each capture is handed to
 * PhotoCaptureCallback with the target file and this fragment.
 */
package com.brirafen.app.ui.home

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.home.actions.GetVerifiedBackClickListener
import app.ui.home.actions.PhotoCaptureCallback
import com.brirafen.app.viewmodels.HomeViewModel
import com.ixtarel.app.R
import java.io.File

/**
 * The selfie camera (start_verification): the front camera's preview; capture saves the selfie
 * (PhotoCaptureCallback), back returns. Arguments: isTryAgain, selfie_verify_image_inappropriate.
 */
class GetVerifiedFragment : Fragment(R.layout.fragment_get_verified) {
    val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * Falls back to an empty Bundle, so getBoolean reads false when the fragment was opened
     * without arguments.
     */
    val args: Bundle get() = arguments ?: Bundle()
    private var imageCapture: ImageCapture? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (args.getBoolean("isTryAgain")) view.findViewById<TextView>(R.id.message).text = "Let's try again: look straight at the camera"
        view.findViewById<View>(R.id.back_button).setOnClickListener(GetVerifiedBackClickListener(this))
        val providerFuture = ProcessCameraProvider.getInstance(requireContext())
        providerFuture.addListener({
            val preview = Preview.Builder().build().also { it.setSurfaceProvider(view.findViewById<PreviewView>(R.id.camera_preview).surfaceProvider) }
            // Assigned only inside the provider listener, which is why the capture tap below uses
            // a safe call.
            imageCapture = ImageCapture.Builder().build()
            try {
                // Binding to viewLifecycleOwner ties camera use to the view, so the camera is
                // released when the view is destroyed. A bind failure, such as no front camera, is
                // only logged and leaves the preview blank.
                providerFuture.get().bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_FRONT_CAMERA, preview, imageCapture)
            } catch (e: Exception) {
                Log.e("GetVerifiedFragment", "No camera to bind", e)
            }
        }, ContextCompat.getMainExecutor(requireContext()))
        view.findViewById<View>(R.id.capture_button).setOnClickListener {
            // The name is fixed, so each capture overwrites the previous selfie in the cache
            // directory.
            val file = File(requireContext().cacheDir, "selfie.jpg")
            imageCapture?.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), ContextCompat.getMainExecutor(requireContext()), PhotoCaptureCallback(file, this))
        }
    }
}
