package app.ui.home.actions

import android.net.Uri
import android.util.Log
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.navigation.fragment.findNavController
import com.brirafen.app.ui.home.GetVerifiedFragment
import java.io.File

/**
 * On a successful save, h() is called on the nav controller. On a failed save, the error is only
 * logged and the screen stays as it is.
 */
class PhotoCaptureCallback(val file: File, val fragment: GetVerifiedFragment) : ImageCapture.OnImageSavedCallback {
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        val msg = "Photo capture succeeded: ${Uri.fromFile(file)}"
        val viewModel = fragment.homeViewModel
        val args = fragment.args
        fragment.findNavController().popBackStack()
    }
    override fun onError(error: ImageCaptureException) {
        Log.e("TAG", "Photo capture failed: ${error.message}", error)
    }
}
