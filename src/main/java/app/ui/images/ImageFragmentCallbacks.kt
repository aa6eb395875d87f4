package app.ui.images

import android.app.Activity
import android.net.Uri
import android.os.CountDownTimer
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.analytics.UiUtils
import com.brirafen.app.data.Constants
import com.brirafen.app.data.model.Image
import com.brirafen.app.viewmodels.HomeViewModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.yalantis.ucrop.UCrop
import java.util.Collections
import kotlin.jvm.internal.Ref

/** Forwards each value to the handler. */
class LiveDataObserver<T>(private val handler: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = handler(value)
}

/** The same forwarding under the name the upload uses. */
class ResponseObserver<T>(private val handler: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = handler(value)
}

/** While the network is away (loadingState false) the grid ignores taps. */
class LoadingStateHandler(private val fragment: ImageFragment) : (Boolean?) -> Unit {
    override fun invoke(online: Boolean?) {
        fragment.callbacksEnabled = online != false
    }
}

/** A picked image is cropped; HEIC and WebP are made JPEG first. */
class PickImageResultCallback(private val fragment: ImageFragment) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        val uri = result ?: return
        val resolver = fragment.requireContext().contentResolver
        if (fragment.isHeic(uri, resolver) || fragment.isWebp(uri, resolver)) {
            fragment.convertToJpeg(fragment.requireContext(), uri)?.let { fragment.startCrop(it) }
        } else fragment.startCrop(uri)
    }
}

/** The document picker's answer goes the same way as the gallery's. */
class OpenDocumentResultCallback(fragment: ImageFragment) : ActivityResultCallback<Uri?> by PickImageResultCallback(fragment)

/** A finished crop is added to the grid and uploaded. */
class CropResultCallback(private val fragment: ImageFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val output = result.data?.let { UCrop.getOutput(it) } ?: return
        fragment.addImageAndUpload(output, fragment.faceDetectionEnabled)
    }
}

/** Once the media permission is granted the picker opens. */
class PermissionResultCallback(private val fragment: ImageFragment) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (result.isNotEmpty() && result.values.all { it }) {
            fragment.permissionsGranted = true
            fragment.pickImage()
        }
    }
}

/** Photos are reordered by drag, each with the prompt picked for it; the new order goes back to the host. */
class ImageItemTouchCallback(private val fragment: ImageFragment) : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END, 0
) {
    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = source.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        if (from >= fragment.images.size || to >= fragment.images.size) return false
        Collections.swap(fragment.images, from, to)
        // saveProfile applies the picked prompts to the photos by position.
        val prompts = fragment.activityViewModels<HomeViewModel>().value.selectedImagePrompts
        while (prompts.size <= maxOf(from, to)) prompts.add(Image())
        Collections.swap(prompts, from, to)
        recyclerView.adapter!!.notifyItemMoved(from, to)
        fragment.onImagesChanged(fragment.images)
        return true
    }

    /** At the drop the tiles are bound again, so their taps act on the photos they now show. */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        recyclerView.adapter!!.notifyDataSetChanged()
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}

/** Uploads with the built-in key when Remote Config has not answered within 15 s. */
class ImageUploadTimer(
    private val isUpdateRequired: Ref.BooleanRef,
    private val fragment: ImageFragment,
    private val imageUri: Uri,
    private val faceDetectionEnabled: Boolean
) : CountDownTimer(15000L, 1000L) {
    override fun onFinish() {
        if (!isUpdateRequired.element) return
        isUpdateRequired.element = false
        fragment.uploadImage(imageUri, Constants.AESKeys.AES_128_KEY, Constants.AESKeys.AES_IV, fragment.multiSelect, faceDetectionEnabled)
    }

    override fun onTick(millisUntilFinished: Long) {}
}

/** Fetches the upload keys, then uploads (once: the timer may have done it already). */
class UploadCompleteCallback(
    private val isUpdateRequired: Ref.BooleanRef,
    private val timer: ImageUploadTimer,
    private val remoteConfig: FirebaseRemoteConfig,
    private val fragment: ImageFragment,
    private val imageUri: Uri,
    private val faceDetectionEnabled: Boolean
) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            if (!isUpdateRequired.element) return@addOnCompleteListener
            isUpdateRequired.element = false
            timer.cancel()
            try {
                fragment.uploadImage(imageUri, remoteConfig.getString("aes"), remoteConfig.getString("iv"), fragment.multiSelect, faceDetectionEnabled)
            } catch (e: Exception) {
                UiUtils.logException(e)
            }
        }
    }
}
