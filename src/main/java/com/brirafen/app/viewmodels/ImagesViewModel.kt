/*
 * Prepares and uploads one picked image as a Flow. The uri is resolved to a file, and any uri that
 * is not a file: uri is copied into the cache first. The file can then go through ML Kit face
 * detection before the repository's upload flow is re-emitted. flowOn moves all of this work to
 * Dispatchers.IO, and nothing runs until the flow is collected.
 */
package com.brirafen.app.viewmodels

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel

import com.brirafen.app.data.Constants
import com.brirafen.app.data.Repository
import com.brirafen.app.data.model.ApiResponse
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import java.io.File

class ImagesViewModel(private val repository: Repository) : ViewModel() {

    /** Uploads the image at the uri (a cropped image unless picked in multi-select), after face detection when asked. */
    fun uploadImageFlow(
        context: Context, uri: Uri, faceDetectionEnabled: Boolean, aesKey: String, aesIv: String,
        isMultiSelect: Boolean, enableFaceDetection: Boolean
    ): Flow<ApiResponse<HashMap<String, Any>>> = flow {
        // A file: uri is used in place; any other uri is copied into cacheDir as
        // upload-<millis>.jpg. The !! throws if the resolver returns no stream.
        val file = if (uri.scheme == "file") File(uri.path!!) else File(context.cacheDir, "upload-${System.currentTimeMillis()}.jpg").also { f ->
            context.contentResolver.openInputStream(uri)!!.use { input -> f.outputStream().use { input.copyTo(it) } }
        }
        val params = hashMapOf<String, Any>("file" to file.path)
        // Detection runs only when both flags are true; otherwise the params carry just the file
        // path.
        if (faceDetectionEnabled && enableFaceDetection) {
            val start = System.currentTimeMillis()
            // Tasks.await blocks the IO thread until detection finishes, and use closes the
            // detector afterwards. The elapsed time recorded below includes decoding the image.
            val faces = FaceDetection.getClient().use { detector -> Tasks.await(detector.process(InputImage.fromFilePath(context, Uri.fromFile(file)))) }
            params["isFaceDetected"] = faces.isNotEmpty()
            params["faceDetectionTime"] = System.currentTimeMillis() - start
        }
        // The fourth argument is true only when aesKey equals Constants.AESKeys.AES_128_KEY. The
        // fifth is true for a single pick and false in multi-select.
        emitAll(repository.uploadImage(params, aesKey, aesIv, aesKey == Constants.AESKeys.AES_128_KEY, !isMultiSelect))
    }.flowOn(Dispatchers.IO)
}
