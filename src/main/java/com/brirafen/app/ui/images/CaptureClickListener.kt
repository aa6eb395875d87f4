/*
 * One object implements both the click callback and the saved-image callback, so it starts the
 * capture and also handles its result.
 */
package com.brirafen.app.ui.images

import android.util.Base64
import android.view.View
import android.widget.Toast
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.core.content.ContextCompat
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import app.analytics.Resource
import com.brirafen.app.ui.verification.GetGestureVerifiedFragment
import java.io.File

/**
 * Takes the selfie and sends it, with the gesture it copies, to the backend's getVerified; its
 * answer is shown and the screen closes. Without a camera the capture's error is shown.
 */
class CaptureClickListener(private val fragment: GetGestureVerifiedFragment) : View.OnClickListener, ImageCapture.OnImageSavedCallback {
    /**
     * A single fixed file in the cache directory. Each capture overwrites it, and it is also
     * handed to the view model.
     */
    private val file by lazy { File(fragment.requireContext().cacheDir, "gesture_selfie.jpg") }

    override fun onClick(view: View) {
        // imageCapture is null until the camera use cases are bound; until then a tap reports a
        // camera-closed error instead of capturing.
        val imageCapture = fragment.imageCapture ?: return onError(ImageCaptureException(ImageCapture.ERROR_CAMERA_CLOSED, "No camera", null))
        // Callbacks run on the main executor, so onImageSaved can touch views and LiveData.
        imageCapture.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), ContextCompat.getMainExecutor(fragment.requireContext()), this)
    }

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        fragment.viewModel.gestureVerifyImage = file
        // The whole file is read into memory and Base64-encoded without line breaks; a missing
        // gesture is sent as an empty string.
        val params = hashMapOf<String, Any>("image" to Base64.encodeToString(file.readBytes(), Base64.NO_WRAP), "gesture" to (fragment.viewModel.gestureImage ?: ""))
        fragment.viewModel.repository.getVerified(params).asLiveData().observe(fragment.viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    fragment.viewModel.verificationStatus = it.data?.get("verification_status")?.asString
                    show(it.data?.get("message")?.asString ?: "Selfie sent")
                    // Only success closes the screen; on error it stays open so the user can
                    // capture again.
                    fragment.findNavController().popBackStack()
                }
                is Resource.Error -> show("Could not send the selfie. Please try again.")
                else -> {}
            }
        }
    }

    override fun onError(exception: ImageCaptureException) = show("Capture failed: ${exception.message}")

    private fun show(message: String) = Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()
}
