/*
 * Shows a two-column grid of photo slots and lets the user fill a slot by picking an image,
 * optionally cropping it, and uploading it through the activity-scoped images view model. A tap on
 * a create slot stores the slot index in selectedPosition and calls pickImage, which checks read
 * permissions and starts a picker; each launcher's result goes to a callback class that receives
 * this fragment. addImageAndUpload writes the chosen URI into images at that index, marks the
 * adapter as uploading, and starts a timer and a Remote Config settings update. uploadImage later
 * replaces the local URI with the returned photo value, or removes the image when the response
 * carries a message. The adapter is given the same images list in onViewCreated, so every in-place
 * edit is followed by an adapter notification.
 */
package app.ui.images

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.NavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.Image
import com.brirafen.app.viewmodels.HomeViewModel
import com.brirafen.app.viewmodels.ImagesViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.yalantis.ucrop.UCrop
import app.analytics.EventLogger
import app.analytics.GridSpacingDecoration
import app.analytics.ImagePhotoAdapter
import app.analytics.UiUtils
import app.databinding.ImagesFragmentBinding
import app.ui.home.actions.CacheFileUtils
import app.ui.dialogs.GenericBottomDialog
import app.ui.home.actions.BaseLayoutFragment
import javax.inject.Inject
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

class ImageFragment : BaseLayoutFragment(R.layout.images_fragment) {

    // Data
    var images: MutableList<Image> = mutableListOf()
    /**
     * Receives the images list when each upload ends, whether it failed, succeeded or was rejected
     * with a message; it is not called on Loading.
     */
    var onImagesChanged: (List<Image>) -> Unit = {}
    /**
     * Called with the grid index when an existing photo is tapped, before the adapter redraws.
     */
    var onPositionSelected: (Int) -> Unit = {}

    /**
     * These JvmName annotations give the setters their own JVM names, because the public var
     * properties already produce setImages, setOnImagesChanged and setOnPositionSelected with the
     * same signatures. Call setImages before the view is created, because the adapter receives the
     * list reference only in onViewCreated.
     */
    @JvmName("replaceImages")
    fun setImages(images: MutableList<Image>) { this.images = images }
    @JvmName("listenImagesChanged")
    fun setOnImagesChanged(listener: (List<Image>) -> Unit) { onImagesChanged = listener }
    @JvmName("listenPositionSelected")
    fun setOnPositionSelected(listener: (Int) -> Unit) { onPositionSelected = listener }
    
    /**
     * Scoped to the host activity, so other fragments of that activity share this instance and its
     * state.
     */
    private val imagesViewModel: ImagesViewModel by activityViewModels()

    private val homeViewModel: HomeViewModel by activityViewModels()

    // Logic State
    private val requiredPermissions = arrayListOf(
        if (Build.VERSION.SDK_INT>=33)Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
    )
    
    /**
     * -1 means no slot is chosen, and addImageAndUpload then appends. Example: with 3 images and
     * -1, the new image goes to index 3.
     */
    private var selectedPosition: Int = -1
    /**
     * Once set to true, pickImage skips the permission check on later calls.
     */
    var permissionsGranted = false
    private lateinit var photoAdapter: ImagePhotoAdapter
    /**
     * The uploadInProgress value saved when an upload reports Loading, and restored when that
     * upload ends.
     */
    private var previousUploading = false
    /**
     * When false, the adapter's four click handlers do nothing.
     */
    var callbacksEnabled = true

    private var pendingDialog: GenericBottomDialog? = null

    /**
     * Reused for every upload-limit message; uploadImage sets its title, button text and message
     * before each show.
     */
    @Inject
    lateinit var photoLimitReachedDialog: GenericBottomDialog

    // Launchers & Contracts
    private val pickImageContract = object : ActivityResultContract<String?, Uri?>() {
        // Ignores the input and opens the media store's external image collection with
        // ACTION_PICK.
        override fun createIntent(context: Context, input: String?): Intent {
            val gallery = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            
            return gallery
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            // A cancelled pick or a missing intent gives null, so the result callback must accept
            // a null Uri.
            return if (resultCode == Activity.RESULT_OK && intent != null) intent.data else null
        }
    }

     /**
      * Launchers are property initializers because registerForActivityResult must run before the
      * fragment is created.
      */
     val pickImageLauncher = registerForActivityResult(pickImageContract, PickImageResultCallback(this))
    /**
     * Fallback picker that pickImage uses when the gallery intent cannot be launched.
     */
    private val openDocumentLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument(), OpenDocumentResultCallback(this))
    /**
     * Runs the crop intent built in startCrop; cropOutputUri holds the file the crop is written
     * to.
     */
    private val cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CropResultCallback(this))
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), PermissionResultCallback(this))
    
    // Flags & Control
    var uploadInProgress: Boolean =false
    /**
     * Passed to uploadImageFlow, and decides whether the face-detection fields in a successful
     * response are copied onto the image.
     */
    var faceDetectionEnabled = false
    /**
     * Read only when the adapter is built in onViewCreated.
     */
    var multiSelect = false

    private var cropOutputUri: Uri? = null
    @Inject
    lateinit var eventLogger: EventLogger
    /**
     * Non-null only between onViewCreated and onDestroyView; uploadImage returns early while it is
     * null.
     */
    private var binding: ImagesFragmentBinding? = null
    lateinit var navController: NavController
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept while the fragment itself lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = ImagesFragmentBinding.bind(view)
        navController= findNavController()
        
        // Observed with viewLifecycleOwner, so the observer is removed together with the view.
        homeViewModel.loadingState.observe(viewLifecycleOwner, LiveDataObserver(LoadingStateHandler(this)))

        photoAdapter = ImagePhotoAdapter(
            images = images,
            multiSelect = multiSelect,
            onCreatePhotoClick = { position ->
                if (callbacksEnabled) {
                    // The index is stored first because the later pick result ends in
                    // addImageAndUpload, which writes to this slot.
                    selectedPosition = position
                    pickImage()
                }
            },
            onPhotoClick = {position ->
                if (callbacksEnabled) {
                    selectedPosition = position
                    // Records the tapped slot and reports it to the listener, then redraws every
                    // item.
                    onPositionSelected(position)
                    photoAdapter.notifyDataSetChanged()
                }

            },
            onSelectAll = {
                if (callbacksEnabled) {
                    // Empties the shared list in place, so the adapter, which holds the same list,
                    // shows no photos.
                    images.clear()
                    photoAdapter.notifyDataSetChanged()
                }
            },
            onAiImageClick = {position ->
                if (callbacksEnabled) {
                    // Gives the view model this same list object, then opens the prompt list with
                    // the tapped position in the bundle.
                    homeViewModel.selectedImages = images
                    homeViewModel.isEditing = false // keep the draft while the prompt list is open
                    homeViewModel.isImagePromptEnabled = false //disable
                    eventLogger.logEvent( "image_prompt", true )
                    val bundle = Bundle().apply {
                        putInt("position", position)
                    }
                    navController.navigate(R.id.start_image_prompt_list,bundle)
                    photoAdapter.notifyDataSetChanged()
                }

            }
        )

        with(binding!!.photoRv) {
            // Two columns, with 16 dp of spacing converted to pixels for the current screen
            // density.
            layoutManager = GridLayoutManager(context, 2)
            adapter = photoAdapter
            
            val spacing = UiUtils.dpToPx(16, requireContext())
            addItemDecoration(GridSpacingDecoration(0, 2, false, spacing))
            
            // Apply ItemTouchHelper

            itemTouchHelperProvider().attachToRecyclerView(this)
        }
    }

    /**
     * Builds a new ItemTouchHelper on each call; onViewCreated calls it once for each view it
     * creates.
     */
    private val itemTouchHelperProvider: () -> ItemTouchHelper = {
         ItemTouchHelper(ImageItemTouchCallback(this))
    }

    // --- Logic ---

    fun pickImage() {
        // Returns while an upload is running, so a second pick cannot start.
        if (uploadInProgress) return
        if (permissionsGranted) {
            try {
                // If launching the gallery picker throws, the document picker for any image type
                // is tried instead, and a snackbar is shown when no app can handle it.
                pickImageLauncher.launch(null)
            } catch (e: Exception) {
                UiUtils.logException(e)
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "image/*"
                }
                try {
                    openDocumentLauncher.launch(arrayOf("image/*"))
                } catch (ae: ActivityNotFoundException) {
                    UiUtils.logException(ae)
                    UiUtils.showSnackbar(requireContext(), binding!!.root, "No app available")
                }
                Log.e("TAG", "chooseImageAction: ${e.message}")
            }
        } else {
            // Below API 29, write access to external storage is also requested.
            if (Build.VERSION.SDK_INT < 29) requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // If every permission is already granted, the flag is set and pickImage runs again
            // into the launch branch; otherwise the system permission dialog is shown.
            if (requiredPermissions.all { ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED }) {
                permissionsGranted = true
                pickImage()
            } else {
                permissionsGranted = false
                permissionLauncher.launch(requiredPermissions.toTypedArray())
            }
        }
    }

    /**
     * Decodes the image and writes it to the cache directory as a JPEG at quality 100, named after
     * the current time in milliseconds. It returns a file Uri, or null when the stream cannot be
     * opened, BitmapFactory decodes nothing, or the write throws. An ImageDecoder exception on API
     * 28+ is not caught here and reaches the caller.
     */
    fun convertToJpeg(context: Context, uri: Uri): Uri? {
        val contentResolver = context.contentResolver
        val inputStream: InputStream? = contentResolver.openInputStream(uri)

        if (inputStream == null) return null

        val bitmap: Bitmap = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source = ImageDecoder.createSource(contentResolver, uri)
                ImageDecoder.decodeBitmap(source)
            } else {
                BitmapFactory.decodeStream(inputStream) ?: return null
            }
        } finally {
            // Closed in finally, so the stream is released even when decoding throws or returns
            // early.
            inputStream.close()
        }

        val file = File(context.cacheDir, "${Date().time}.jpg")
        return try {
            FileOutputStream(file).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            }
            Uri.fromFile(file)
        } catch (e: Exception) {
            UiUtils.logException(e)
            e.printStackTrace()
            null
        }
    }

    // --- Helpers ---

    fun addImageAndUpload(imageUri: Uri, faceDetectionEnabled: Boolean){
        // Picks the slot to write. Example: with 2 images, index 1 replaces the second image,
        // while index -1 or 2 appends a third.
        selectedPosition = if (selectedPosition == -1 ) images.size else selectedPosition
        if(images.size>selectedPosition){
            images[selectedPosition] = Image(photo = imageUri.toString())
        } else {
            images.add(Image(photo=imageUri.toString()))
        }
        // The adapter has a single uploading flag rather than one per item, and only the target
        // slot is redrawn.
        photoAdapter.uploading = true
        photoAdapter.notifyItemChanged(selectedPosition)
        // A mutable flag shared by the timer and the Remote Config completion callback; it starts
        // as true.
        val isUpdateRequired = Ref.BooleanRef().apply { element = true }
        val progressTimer = ImageUploadTimer(isUpdateRequired,this,imageUri,faceDetectionEnabled = faceDetectionEnabled)
        progressTimer.start()

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // A minimum fetch interval of 0 lets later fetches bypass the cached values. The
        // completion callback receives the timer, the shared flag and the upload arguments.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings).addOnCompleteListener(UploadCompleteCallback(isUpdateRequired,progressTimer,remoteConfig,this,imageUri,faceDetectionEnabled))
    }

    fun isHeic(uri: Uri, contentResolver: ContentResolver): Boolean {
        // Compares the MIME type reported by the resolver, ignoring case; when the type is unknown
        // the result is false.
        return contentResolver.getType(uri)?.equals("image/heic", ignoreCase = true) ?: false
    }

    fun isWebp(uri: Uri, contentResolver: ContentResolver): Boolean {
        return contentResolver.getType(uri)?.equals("image/webp", ignoreCase = true) ?: false
    }

    fun startCrop(uri: Uri) {
        // Returns without cropping when the Uri has no path.
        if (uri.path.isNullOrBlank()) return
        val file = CacheFileUtils.createFile(requireContext(), "${Calendar.getInstance().timeInMillis}.png")
        val destinationUri = Uri.fromFile(file)
        val options = UCrop.Options().apply {
            setCompressionQuality(100)
            setCompressionFormat(Bitmap.CompressFormat.PNG)
            setToolbarColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
            setToolbarWidgetColor(ResourcesCompat.getColor(resources, R.color.white, null))
            setCropFrameColor(ResourcesCompat.getColor(resources, R.color.colorAccent, null))
            setStatusBarColor(ResourcesCompat.getColor(resources, R.color.black, null))
            setToolbarTitle("Crop Photo")
            setFreeStyleCropEnabled(false)
        }
        println("Input Image URI $uri")
        println("Output Image URI $destinationUri")
        // Kept in the fragment so the output file is known when the crop activity returns.
        cropOutputUri = destinationUri
        // Square aspect ratio with free-style cropping off, so the result is a square PNG at
        // quality 100.
        val intent = UCrop.of(uri, destinationUri).withAspectRatio(1f,1f).withOptions(options).getIntent(requireContext())
        cropLauncher.launch(intent)
    }

    /**
     * Starts the upload and updates the image whose photo equals imageUri.toString(), so the image
     * must be in the list under that string before this is called.
     */
    fun uploadImage(imageUri: Uri, aesKey:String, aesIv: String, isMultiSelect: Boolean, enableFaceDetection: Boolean) {
        if (binding==null) return
        // The flow becomes LiveData observed with the view lifecycle, so no emissions are
        // delivered after the view is destroyed.
        imagesViewModel.uploadImageFlow(requireContext(), imageUri, faceDetectionEnabled, aesKey, aesIv, isMultiSelect, enableFaceDetection)
            .asLiveData()
            .observe(viewLifecycleOwner,ResponseObserver{ state ->
                when(state){
                    is ApiResponse.Error -> {
                        // On error the image keeps its local URI and stays in the list; only the
                        // uploading flag is cleared and that slot is redrawn.
                        images.find { it.photo == imageUri.toString() }?.let {
                            photoAdapter.uploading = false
                            photoAdapter.notifyItemChanged(images.indexOf(it))
                        }
                        uploadInProgress = previousUploading
                        onImagesChanged(images)
                    }
                    is ApiResponse.Loading -> {
                        // Saves the previous flag and sets it to true, so pickImage refuses new
                        // picks until this upload ends.
                        previousUploading = uploadInProgress
                        uploadInProgress = true
                    }
                    is ApiResponse.Success -> {
                        // The success data is read as a map; a message key means the upload was
                        // rejected, for example because a photo limit was reached.
                        val result = state.data!! as HashMap<String, Any?>
                        if (!result.containsKey("message")){
                            // The local URI is replaced by the returned photo value, and
                            // face-detection fields are copied only when faceDetectionEnabled is
                            // true.
                            images.find { it.photo == imageUri.toString() }?.let { image ->
                                image.photo = result["photo"] as String
                                if (faceDetectionEnabled) {
                                    image.faceDetected = result["isFaceDetected"] as Boolean?
                                    image.faceDetectionTime = result["faceDetectionTime"] as Long?
                                }
                                photoAdapter.uploading = false
                                photoAdapter.notifyItemChanged(images.indexOf(image))
                            }
                        } else {
                            // Removes every entry with this URI and redraws the whole grid,
                            // because positions shift after removal.
                            images.removeAll { it.photo == imageUri.toString() }
                            photoAdapter.uploading = false
                            photoAdapter.notifyDataSetChanged()
                            photoLimitReachedDialog.setTitle("Oops!")
                            photoLimitReachedDialog.setButtonText("Close")
                            photoLimitReachedDialog.setMessage(result["message"] as? String ?: "")
                            UiUtils.showDialog(photoLimitReachedDialog, childFragmentManager,"Photo Upload Limit Reached")
                        }
                        uploadInProgress = previousUploading
                        onImagesChanged(images)
                    }
                }
            })
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
