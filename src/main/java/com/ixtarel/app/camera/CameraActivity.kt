/*
 * Shows a live preview from the camera at index 1 of the id list in an AutoFitTextureView and, on
 * the capture button, saves a downscaled copy of the displayed frame through PhotoSaver. onResume
 * starts a background HandlerThread, then opens the camera at once if the texture is ready, or
 * else waits for the surface listener, which checks permissions first. openCamera sizes the
 * preview in setupCameraOutputs and opens the device with stateCallback, whose onOpened builds a
 * repeating preview session on the background handler. onPause and onStop close the session and
 * device and quit the thread. The PhotoSaver callback onImageUploaded returns the URL to the
 * caller and finishes.
 */
package com.ixtarel.app.camera

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.provider.Settings
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.View
import android.view.Window
import android.widget.Toast
import com.ixtarel.app.R
import java.io.File
import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import com.ixtarel.app.databinding.ActivityCameraBinding
import com.ixtarel.app.base.BaseActivity2
import com.ixtarel.app.utils.BitmapUtils
import com.ixtarel.app.dialogs.ConfirmDialogFragment
import com.ixtarel.app.utils.FlagEmojiUtils as DesignUtils
import com.ixtarel.app.utils.ImageFileUtils
import com.ixtarel.app.onboarding.ProgressDialogFragment as LoadingDialogFragment
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The activity is its own PhotoSaver.Callback, so save results come back here; its
 * SurfaceHolder.Callback methods do nothing.
 */
class CameraActivity : BaseActivity2(), PhotoSaver.Callback, SurfaceHolder.Callback {
    private val TAG = "CAMERAACTIVITY"
    private val canTakePicture = true
    private var settingsRequested = false
    private var permissionDialogShown = false
    private var textureListener: TextureView.SurfaceTextureListener? = null
    private var cameraManager: CameraManager? = null
    private var cameraIndex = 0
    /**
     * Set by setupCameraOutputs; openCamera force-unwraps it, so setup must succeed before the
     * camera is opened.
     */
    private var cameraId: String? = null
    /**
     * Non-null only between onResume and onPause or onStop. Camera callbacks and requests run on
     * its thread, and onRequestPermissionsResult treats a non-null value as meaning the activity
     * is resumed.
     */
    private var backgroundHandler: Handler? = null
    private var cameraDevice: CameraDevice? = null
    private var stateCallback: CameraDevice.StateCallback? = null
    private var captureSession: CameraCaptureSession? = null
    private var backgroundThread: HandlerThread? = null
    /**
     * Targets only the preview surface; both the repeating preview and the single capture are
     * built from it.
     */
    private var previewRequestBuilder: CaptureRequest.Builder? = null
    private var galleryFolder: File? = null
    private var previewSize: Size? = null

    private var binding: ActivityCameraBinding? = null
    private var mediaScanner: PhotoSaver? = null
    private var progressDialog: LoadingDialogFragment? = null



    /**
     * Opens the camera only when all three permissions are held. Otherwise, on API 23+, it asks
     * the system only if no rationale is due for any of them, and shows the settings dialog if one
     * is due. Below API 23 it requests them directly.
     */
    private fun checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, STORAGE_PERMISSION_READ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, STORAGE_PERMISSION_WRITE) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, PERMISSION_CAMERA) == PackageManager.PERMISSION_GRANTED
        ) {
            openCamera()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!shouldShowRequestPermissionRationale(STORAGE_PERMISSION_READ) &&
                    !shouldShowRequestPermissionRationale(STORAGE_PERMISSION_WRITE) &&
                    !shouldShowRequestPermissionRationale(PERMISSION_CAMERA)) {
                    ActivityCompat.requestPermissions(this, arrayOf(STORAGE_PERMISSION_READ, STORAGE_PERMISSION_WRITE, PERMISSION_CAMERA), PERMISION_REQUEST_CODE)
                } else {
                    showSettingsDialog()
                }
            }
            else {
                ActivityCompat.requestPermissions(this, arrayOf(STORAGE_PERMISSION_READ, STORAGE_PERMISSION_WRITE, PERMISSION_CAMERA), PERMISION_REQUEST_CODE)
            }
        }
    }

    /**
     * quitSafely lets messages that are already due run and then stops the looper without waiting
     * for the thread. The early return makes the second call, from onStop after onPause, do
     * nothing.
     */
    private fun stopBackgroundThread() {
        if (backgroundHandler == null || backgroundThread == null) return
        backgroundThread!!.quitSafely()
        backgroundThread = null
        backgroundHandler = null
    }

    /**
     * The session is closed before its device. Nulling both fields makes a repeat call from onStop
     * do nothing.
     */
    private fun closeCamera() {
        if (captureSession != null) {
            captureSession!!.close()
            captureSession = null
        }
        if (cameraDevice != null) {
            cameraDevice!!.close()
            cameraDevice = null
        }
    }

    private fun createGalleryFolder() {
        // The folder is Download/<app_name> in public external storage, whatever the variable name
        // suggests.
        val DCIMFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        galleryFolder = File(DCIMFolder, resources.getString(R.string.app_name))
        if (!galleryFolder!!.exists()) {
            galleryFolder!!.mkdirs()
        }
    }

    /**
     * Runs from onOpened on the background thread. It sets the texture buffer to previewSize so
     * frames arrive at that size, then creates a session whose only output is that surface.
     */
    private fun createCameraPreviewSession() {
        try {
            val texture = binding!!.textureView.surfaceTexture
            if (texture != null) {
                texture.setDefaultBufferSize(previewSize!!.width, previewSize!!.height)
            }
            val surface = Surface(texture)
            previewRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            previewRequestBuilder!!.addTarget(surface)
            cameraDevice!!.createCaptureSession(listOf(surface), object :
                CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    // The device may have been closed by onDisconnected, onError or closeCamera
                    // before configuration finished; in that case the session is left unused.
                    if (null == cameraDevice) {
                        return
                    }
                    try {
                        previewRequestBuilder!!.set(
                            CaptureRequest.CONTROL_MODE,
                            CaptureRequest.CONTROL_MODE_AUTO
                        )
                        val previewRequest = previewRequestBuilder!!.build()
                        // captureSession is set only here. Before this, captureStillPicture and
                        // startRepeatingPreview throw inside their try blocks and just print the
                        // stack trace.
                        captureSession = session
                        captureSession!!.setRepeatingRequest(
                            previewRequest,
                            null,
                            backgroundHandler
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {}
            }, backgroundHandler)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The settings screen opens only when the dialog reports false; true does nothing. On API 23+
     * it opens this app's details page through a package: URI.
     */
    private fun showSettingsDialog() {
        permissionDialogShown = true
        val dialog = ConfirmDialogFragment()
        dialog.setContent("Enable Settings", "Enable camera in setting to take a selfie.", "Go To Settings")
        dialog.setCallback(object : ConfirmDialogFragment.Callback {
            override fun onResult(result: Boolean) {
                if (!result) {
                    settingsRequested = true
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri = Uri.fromParts(URI_SCHEME, packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    } else {
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                }
            }
        })
        try {
            // Any exception from showing the dialog is discarded.
            dialog.show(supportFragmentManager, "")
        } catch (e: Exception) {
        }
    }

    /**
     * Must run before onResume, which installs textureListener and uses stateCallback through
     * openCamera.
     */
    private fun initCallbacks() {
        cameraManager = getSystemService(CAMERA_SERVICE) as CameraManager
        cameraIndex = 0
        textureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                texture: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                // The camera is opened (or permission requested) before the gallery folder exists.
                // The folder is created on this path and again on a permission result, not when
                // onResume finds the texture already available.
                checkPermissions()
                createGalleryFolder()
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}
            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, i: Int, i1: Int) {}
            // Returning false tells TextureView not to release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                return false
            }
        }
        stateCallback = object : CameraDevice.StateCallback() {
            // Called on the backgroundHandler thread passed to openCamera.
            override fun onOpened(cameraDevice: CameraDevice) {
                this@CameraActivity.cameraDevice = cameraDevice
                createCameraPreviewSession()
            }

            override fun onDisconnected(cameraDevice: CameraDevice) {
                cameraDevice.close()
                this@CameraActivity.cameraDevice = null
            }

            override fun onError(cameraDevice: CameraDevice, i: Int) {
                cameraDevice.close()
                this@CameraActivity.cameraDevice = null
            }
        }
    }

    /**
     * Sends one request from the preview builder, so its only target is the preview surface. The
     * image that gets saved is read from the TextureView in takePicture.
     */
    private fun captureStillPicture() {
        try {
            captureSession!!.capture(previewRequestBuilder!!.build(), null, backgroundHandler)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called on every onResume; a new thread replaces the one quit in onPause or onStop.
     */
    private fun startBackgroundThread() {
        backgroundThread = HandlerThread("camera_background_thread")
        backgroundThread!!.start()
        backgroundHandler = Handler(backgroundThread!!.looper)
    }

    /**
     * Opening is asynchronous, and its outcome arrives through stateCallback. If
     * setupCameraOutputs failed, cameraId!! throws and the exception is only printed.
     */
    private fun openCamera() {
        try {
            setupCameraOutputs()
            if (ContextCompat.checkSelfPermission(this, PERMISSION_CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
                cameraManager!!.openCamera(cameraId!!, stateCallback!!, backgroundHandler)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes index 1 of cameraIdList. With fewer than two cameras this throws and is caught,
     * leaving cameraId and previewSize unset. The caps are the display width and the display
     * height less DesignUtils.dpToPx(this, 80), limited to 1920 and 1080.
     */
    private fun setupCameraOutputs() {
        try {
            val manager = getSystemService(CAMERA_SERVICE) as CameraManager
            val cameraId = manager.cameraIdList[1]
            val characteristics = manager.getCameraCharacteristics(cameraId)
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)

            val displaySize = Point()
            windowManager.defaultDisplay.getSize(displaySize)
            val rotatedPreviewWidth = displaySize.x

            val screenHeight = displaySize.y - DesignUtils.dpToPx(this, 80)
            val maxPreviewWidth = if (rotatedPreviewWidth > 1920) 1920 else rotatedPreviewWidth
            val maxPreviewHeight = if (screenHeight > 1080) 1080 else screenHeight

            // The largest JPEG size gives the aspect ratio the preview has to match
            val largest = Collections.max(listOf(*map!!.getOutputSizes(ImageFormat.JPEG)), CompareSizesByArea())
            val choices = map.getOutputSizes(SurfaceTexture::class.java)

            // Get available size depending on dimens
            previewSize = chooseOptimalSize(choices, binding!!.textureView.width, binding!!.textureView.height, maxPreviewWidth, maxPreviewHeight, largest)
            // The view gets the ratio height:width. For example, a 1440x1080 preview size makes
            // the view measure to 1080:1440, taller than wide.
            binding!!.textureView.setAspectRatio(previewSize!!.height, previewSize!!.width)
            this@CameraActivity.cameraId = cameraId
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Re-issues the repeating preview request. takePicture calls it in a finally block, so it also
     * runs after the early return for a null bitmap.
     */
    private fun startRepeatingPreview() {
        try {
            captureSession!!.setRepeatingRequest(previewRequestBuilder!!.build(), null, backgroundHandler)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun goBack() {
        onBackPressed()
    }

    /**
     * Shows a toast for a null file and returns Unit either way.
     */
    fun validateImageFile(image: File?) = if(image == null) showToast("Please choose an image!") else Unit

    fun deleteAllPictures() {
        // Repoints galleryFolder to Pictures/<app_name>. Only direct children are deleted.
        val DCIMFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        galleryFolder = File(DCIMFolder, resources.getString(R.string.app_name))
        if (galleryFolder!!.isDirectory()) {
            val children = galleryFolder!!.list()
            for (i in children!!.indices) {
                File(galleryFolder, children[i]).delete()
            }
        }
    }

    /**
     * Runs on the main thread from the capture button. It saves the TextureView's current bitmap,
     * not the capture result. The bitmap is shown in capturedImage and, if either side exceeds
     * 500, passed through BitmapUtils.scaleBitmap with a 500x500 FIT box; for example, 1080x1440
     * is scaled but 400x300 is kept. It is then written to a file named Aisle plus the current
     * millis and handed to mediaScanner.save.
     */
    fun takePicture() {
        captureStillPicture()
        try {
            // The bitmap is written through ImageFileUtils to the file it returns.

            val bitmap = binding!!.textureView.bitmap
            binding!!.capturedImageLayout.visibility = View.VISIBLE
            binding!!.capturedImage.setImageBitmap(bitmap)
            // Progress stays up after save; it is hidden here only for a null bitmap or a failure.
            showProgress()
            if (bitmap == null) {
                hideProgress()
                return
            }

            val name = "Aisle" + Calendar.getInstance().timeInMillis
            try {
                val file = ImageFileUtils.createImageFile(this, name)
                val resized = if (bitmap.width > 500 || bitmap.height > 500)
                    BitmapUtils.scaleBitmap(bitmap, 500, 500, BitmapUtils.ScalingLogic.FIT)
                else
                    bitmap
                ImageFileUtils.saveBitmap(file, resized)
                mediaScanner!!.save(file)
            } catch (e: Exception) {
                // Covers file creation, scaling, writing and save. The outer catch covers reading
                // the bitmap and updating the views.
                hideProgress()
                showToast("Could not save the picture")
                e.printStackTrace()
            }
        } catch (e: Exception) {
            hideProgress()
            e.printStackTrace()
        } finally {
            startRepeatingPreview()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = ActivityCameraBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // The activity is passed in as the callback, so PhotoSaver reports through the overrides
        // below.
        mediaScanner = PhotoSaver(this)
        initCallbacks()

        binding!!.captureButton.setOnClickListener { takePicture() }
        binding!!.backButton.setOnClickListener { goBack() }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * A result that arrives while resumed calls openCamera, which checks the camera permission
     * again and opens only if it is granted; one that arrives while paused leaves it to onResume.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISION_REQUEST_CODE) {
            createGalleryFolder()
            if (backgroundHandler != null) openCamera()
        }
    }

    /**
     * The thread is started first so that openCamera can use backgroundHandler. A texture that is
     * already available, as when returning from pause, fires no listener callback, so the camera
     * opens here directly without checkPermissions; openCamera still checks the camera permission.
     */
    override fun onResume() {
        super.onResume()
        startBackgroundThread()
        if (binding!!.textureView.isAvailable) {
            openCamera()
        } else {
            binding!!.textureView.surfaceTextureListener = textureListener
        }
    }

    /**
     * The camera is closed before its thread is quit, and both happen before super.onPause.
     */
    override fun onPause() {
        closeCamera()
        stopBackgroundThread()
        super.onPause()
    }

    /**
     * After onPause both fields are null, so these calls do nothing unless onPause was skipped.
     */
    override fun onStop() {
        super.onStop()
        closeCamera()
        stopBackgroundThread()
    }

    /**
     * Hands the URL back under USER_IMAGE_URL with result code 621, then finishes.
     */
    override fun onImageUploaded(url: String) {
        val returnIntent = Intent()
        returnIntent.putExtra(USER_IMAGE_URL, url)
        setResult(621, returnIntent)
        finish()
    }

    override fun onError(errorMessage: String) {}
    override fun onUploadFinished() {}
    /**
     * Any earlier dialog is dismissed first, so only the newest is tracked. Show failures are
     * discarded, and the dialog cannot be cancelled by the user.
     */
    override fun showProgress() {
        hideProgress()
        progressDialog = LoadingDialogFragment()
        try {
            progressDialog!!.isCancelable = false
            (progressDialog as LoadingDialogFragment).show(supportFragmentManager, "")
        } catch (e: Exception) {}
    }
    override fun hideProgress() {
        try {
            // show() adds the dialog on a later pass of the main looper, so it is dismissed even
            // before it is added.
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
        } catch (e: Exception) {}
    }
    override fun onUploadCancelled() {}
    override fun onImageSaved(filePath: String) {}
    fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    override fun onUploadStarted() {
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }

    /**
     * Areas are computed in Long so that the products and their difference cannot overflow Int.
     * signum reduces the result to -1, 0 or 1.
     */
    class CompareSizesByArea : Comparator<Size> {
        override fun compare(lhs: Size, rhs: Size): Int {
            return java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
        }
    }

    companion object {
        // Smallest size with the aspect ratio that covers the view, else the largest one below it
        private fun chooseOptimalSize(
            choices: Array<Size?>?,
            textureViewWidth: Int,
            textureViewHeight: Int,
            maxWidth: Int,
            maxHeight: Int,
            aspectRatio: Size
        ): Size? {
            val bigEnough: MutableList<Size?> = ArrayList()
            val notBigEnough: MutableList<Size?> = ArrayList()
            val w = aspectRatio.width
            val h = aspectRatio.height
            for (option in choices!!) {
                // A size is kept only if it is within the caps and its height equals width*h/w in
                // integer math. For example, with 4000x3000 as the largest, 1440x1080 passes
                // (1440*3000/4000=1080), but 1920x1080 fails because 1440≠1080.
                if (option!!.width <= maxWidth && option.height <= maxHeight && option.height == option.width * h / w) {
                    if (option.width >= textureViewWidth && option.height >= textureViewHeight) {
                        bigEnough.add(option)
                    } else {
                        notBigEnough.add(option)
                    }
                }
            }
            return if (bigEnough.size > 0) {
                Collections.min(bigEnough, CompareSizesByArea())
            } else if (notBigEnough.size > 0) {
                Collections.max(notBigEnough, CompareSizesByArea())
            } else {
                // When no size passes the filter, the first listed size is returned, whatever its
                // ratio or size.
                choices[0]
            }
        }

        /**
         * Matched in onRequestPermissionsResult to recognise this activity's own request.
         */
        val PERMISION_REQUEST_CODE = 11111
        /**
         * Key of the Intent extra that carries the uploaded image URL back to the caller.
         */
        const val USER_IMAGE_URL = "USER_IMAGE_URL"
        private const val PERMISSION_CAMERA = Manifest.permission.CAMERA
        private const val STORAGE_PERMISSION_READ = Manifest.permission.READ_EXTERNAL_STORAGE
        private const val STORAGE_PERMISSION_WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE
        private const val URI_SCHEME = "package"
    }
}
