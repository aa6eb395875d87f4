package app.ui.home.actions

import android.net.Uri
import android.util.Base64
import android.util.Log
import android.widget.Toast
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import app.analytics.Resource
import com.brirafen.app.ui.home.GetVerifiedFragment
import java.io.File

/**
 * On a successful save, the selfie is sent to the backend's getVerified; its answer is shown and
 * the screen closes (opened from the flagged photos, their photos stay and now have a selfie). On a
 * failed save, the error is only logged and the screen stays as it is.
 */
class PhotoCaptureCallback(val file: File, val fragment: GetVerifiedFragment) : ImageCapture.OnImageSavedCallback {
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        val msg = "Photo capture succeeded: ${Uri.fromFile(file)}"
        val viewModel = fragment.homeViewModel
        val args = fragment.args
        val params = hashMapOf<String, Any>("image" to Base64.encodeToString(file.readBytes(), Base64.NO_WRAP))
        viewModel.repository.getVerified(params).asLiveData().observe(fragment.viewLifecycleOwner) {
            if (it is Resource.Loading) return@observe
            val answer = it.data?.get("message")?.asString
            Toast.makeText(fragment.requireContext(), answer ?: "Could not send the selfie. Please try again.", Toast.LENGTH_LONG).show()
            if (it !is Resource.Success) return@observe
            viewModel.verificationStatus = it.data?.get("verification_status")?.asString
            if (args.getBoolean("selfie_verify_image_inappropriate")) viewModel.inappropriateImageResponse = viewModel.inappropriateImageResponse?.copy(selfie_url = Uri.fromFile(file).toString())
            fragment.findNavController().popBackStack()
        }
    }
    override fun onError(error: ImageCaptureException) {
        Log.e("TAG", "Photo capture failed: ${error.message}", error)
    }
}
