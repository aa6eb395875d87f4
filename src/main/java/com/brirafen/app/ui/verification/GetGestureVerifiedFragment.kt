/*
 * Shows a live camera preview beside a reference gesture image, with cancel and capture buttons.
 * onViewCreated builds the binding by hand and loads the view model's gesture image with Picasso.
 * It wires both buttons to their listeners and, once the CameraX provider is ready, hands it to
 * CameraProviderListener. onResume switches the status bar to black with light icons, and
 * onDestroyView restores white with dark icons before clearing the binding.
 */
package com.brirafen.app.ui.verification

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import com.ixtarel.app.R
import com.brirafen.app.databinding.GetGestureVerifiedBinding
import com.brirafen.app.ui.images.CameraProviderListener
import com.brirafen.app.ui.images.CancelClickListener
import com.brirafen.app.ui.images.CaptureClickListener
import com.brirafen.app.viewmodels.HomeViewModel
import com.google.android.material.imageview.ShapeableImageView
import com.squareup.picasso.Picasso
import androidx.camera.core.ImageCapture

class GetGestureVerifiedFragment : Fragment(R.layout.fragment_get_gesture_verified) {
    val viewModel: HomeViewModel by activityViewModels()
    var imageCapture: ImageCapture? = null
    /**
     * Non-null only between onViewCreated and onDestroyView; every !! read here assumes that
     * window.
     */
    var binding: GetGestureVerifiedBinding?=null

    companion object{
        const val INITIAL_VALUE: Int = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reads binding!!.root, so it must run before the binding is set to null below.
        WindowInsetsControllerCompat(requireActivity().window, binding!!.root).isAppearanceLightStatusBars = true
        requireActivity().window.statusBarColor =
            ResourcesCompat.getColor(resources, R.color.white, null)
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from another screen brings back the black bar; false
        // gives light icons that show against it.
        WindowInsetsControllerCompat(requireActivity().window, binding!!.root).isAppearanceLightStatusBars = false
        requireActivity().window.statusBarColor =
            ResourcesCompat.getColor(resources, R.color.black, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing view throws NullPointerException naming its resource, and the root must be a
        // ConstraintLayout or the binding cast fails.
        val cameraPreview = view.findViewById<PreviewView>(R.id.camera_preview)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.camera_preview))
        val cancelButton = view.findViewById<ImageView>(R.id.cancel_button)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cancel_button))
        val captureButton = view.findViewById<ImageView>(R.id.capture_button)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.capture_button))
        val gestureAvatar = view.findViewById<ShapeableImageView>(R.id.gesture_avatar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.gesture_avatar))
        val layoutCaptured = view.findViewById<ConstraintLayout>(R.id.layoutCaptured)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layoutCaptured))
        binding = GetGestureVerifiedBinding(view as ConstraintLayout, cameraPreview, cancelButton, captureButton, gestureAvatar, layoutCaptured)
        val navController = NavHostFragment.findNavController(this)
        // gestureImage comes from the activity-scoped view model, so it is shared with other
        // fragments of the same activity.
        val requestCreator = Picasso.get().load(this.viewModel.gestureImage)
        // fit() waits until the view is measured; with centerCrop the image fills the view and any
        // overflow is cropped, while the placeholder shows until loading finishes.
        requestCreator.fit()
        requestCreator.centerCrop()
        requestCreator.placeholder(R.drawable.gesture_image_background_10_radius)
        // A null callback means no success or error notification.
        requestCreator.into(binding!!.gestureAvatar, null)

        binding!!.cancelButton.setOnClickListener(CancelClickListener(this))
        // getInstance returns a future; the listener below runs on the main thread after it
        // completes, so get() returns without blocking.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        val executor = ContextCompat.getMainExecutor(requireContext())
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            val listener = CameraProviderListener(this, cameraProvider)
            listener.run()
        }, executor)
        binding!!.captureButton.setOnClickListener(CaptureClickListener(this))
        // The superclass call comes last, after the listeners and camera setup are attached.
        super.onViewCreated(view, savedInstanceState)
    }
}
