/*
 * Screen for an account whose photos were flagged. The adapter wraps
 * imageInappropriateViewModel.photos directly, and HomeViewModel.inappropriateImageResponse keeps
 * a copy whose images points at that same list, so edits show in both. A tap stores the slot and
 * opens a content picker; onImagePicked uploads the chosen image and writes the result into that
 * slot. Dialogs and launchers are created in onCreate, and the separate click-listener classes
 * receive the fragment itself. In the "image_pending_approval" state the screen locks editing.
 */
package com.brirafen.app.ui.profileState

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.AppInfoProvider
import app.ui.dialogs.ActionBottomDialog
import app.ui.dialogs.GenericBottomDialog
import app.ui.dialogs.GenericTwoButtonDialog
import app.ui.profile.imageInappropriate.ImageInappropriateFragmentArgs
import app.ui.profile.imageInappropriate.ImageInappropriateFragmentBase
import app.ui.profile.imageInappropriate.LogoutClickListener
import app.ui.profile.imageInappropriate.PermissionResultObserver
import app.ui.profile.imageInappropriate.RecognitionFlagSetter
import app.ui.profile.imageInappropriate.SupportClickListener
import app.ui.profile.imageInappropriate.UploadImageClickListener
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.Image
import com.brirafen.app.viewmodels.HomeViewModel
import com.brirafen.app.viewmodels.ImageInappropriateViewModel
import com.brirafen.app.viewmodels.ImagesViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.analytics.UiUtils
import com.ixtarel.app.R
import com.ixtarel.app.databinding.ImageInappropriateFragmentBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

/**
 * The account's photos were flagged: the remaining photos show, the user adds or replaces photos
 * and resubmits them (UploadImageClickListener), or logs out, deletes the account or contacts support.
 */
class ImageInappropriateFragment : ImageInappropriateFragmentBase(R.layout.image_inappropriate_fragment) {
    companion object {
        const val classInitMarker: Int = 0
    }

    @Inject lateinit var appInfo: AppInfoProvider
    @Inject lateinit var dataStore: DataStore
    val viewModel: HomeViewModel by activityViewModels()
    val imageInappropriateViewModel: ImageInappropriateViewModel by viewModels()
    private val imagesViewModel: ImagesViewModel by activityViewModels()
    lateinit var binding: ImageInappropriateFragmentBinding
    lateinit var navController: NavController
    lateinit var imageAdapter: ImageInappropriateAdapter
    var useFirebaseFaceRecognition = false
    /**
     * Starts with camera permission only; the list is mutable.
     */
    @JvmField val permissions: MutableList<String> = mutableListOf(Manifest.permission.CAMERA)
    lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var pickImageLauncher: ActivityResultLauncher<String>
    /**
     * Index of the last tapped slot; it equals images.size when the add slot was tapped.
     */
    private var selectedPosition = 0
    var deleteAccountJob: Job? = null
    val deleteMessage = "Are you sure you want to delete your account permanently? You will need to create a new account to use the app again."
    lateinit var addImageDialog: GenericBottomDialog
    lateinit var genericBottomDialog: GenericBottomDialog
    lateinit var permissionDialog: GenericBottomDialog
    lateinit var actionBottomDialog: ActionBottomDialog
    lateinit var genericTwoButtonNoTitleDialog: GenericTwoButtonDialog
    lateinit var deleteAccountDialog: GenericTwoButtonDialog

    /**
     * Accessors for the helper classes that receive this fragment; profileViewModel and
     * imageInappropriateViewModel return the same object.
     */
    fun homeViewModel() = viewModel
    fun profileViewModel() = imageInappropriateViewModel
    fun imageInappropriateViewModel() = imageInappropriateViewModel
    fun dataStore() = dataStore

    /** The stored reference id of the account, for the support e-mail. */
    class RefIdLoader(private val fragment: ImageInappropriateFragment) {
        /**
         * Blocks the calling thread until DataStore answers, with HomeViewModel.ref, or an empty
         * string, as the fallback.
         */
        fun invoke(): String = runBlocking { fragment.dataStore().getValue(DataStore.REF_ID, fragment.homeViewModel().ref ?: "") }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addImageDialog = GenericBottomDialog()
        genericBottomDialog = GenericBottomDialog()
        permissionDialog = GenericBottomDialog()
        actionBottomDialog = ActionBottomDialog()
        genericTwoButtonNoTitleDialog = GenericTwoButtonDialog()
        deleteAccountDialog = GenericTwoButtonDialog()
        // Registered in onCreate, before the fragment starts, which registerForActivityResult
        // requires.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), PermissionResultObserver(this))
        // A null uri, when the picker is closed without a choice, is ignored.
        pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(::onImagePicked) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the view the base class already inflated from the layout id passed to its
        // constructor.
        binding = ImageInappropriateFragmentBinding.bind(view)
        navController = findNavController()
        // requireArguments throws if the fragment was opened without arguments.
        RecognitionFlagSetter(this)(ImageInappropriateFragmentArgs.fromBundle(requireArguments()).useFirebaseFaceRecognition)
        imageAdapter = ImageInappropriateAdapter(imageInappropriateViewModel.photos) { position ->
            selectedPosition = position
            pickImageLauncher.launch("image/*")
        }
        // Two columns, so the most photos allowed (four) fill a 2×2 grid.
        binding.photoRv.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.photoRv.adapter = imageAdapter
        binding.uploadButton.setOnClickListener(UploadImageClickListener(this))
        binding.supportText.setOnClickListener(SupportClickListener(this))
        binding.logoutText.setOnClickListener(LogoutClickListener(this))
        // With no cached response in the activity, the photos are loaded from the repository.
        if (viewModel.inappropriateImageResponse == null) {
            imageInappropriateViewModel.repository.getPhotos().asLiveData().observe(viewLifecycleOwner) {
                binding.loadingView.visibility = if (it is ApiResponse.Loading) View.VISIBLE else View.GONE
                if (it is ApiResponse.Success) {
                    // The cache is first pointed at the adapter's list, and that list is then
                    // refilled, so the cache ends up holding the fetched images.
                    viewModel.inappropriateImageResponse = it.data.copy(images = imageAdapter.images)
                    imageAdapter.images.clear()
                    imageAdapter.images.addAll(it.data.images)
                    imageAdapter.notifyDataSetChanged()
                }
            }
        } else if (imageAdapter.images.isEmpty()) {
            viewModel.inappropriateImageResponse?.let {
                imageAdapter.images.addAll(it.images)
                viewModel.inappropriateImageResponse = it.copy(images = imageAdapter.images)
                imageAdapter.notifyDataSetChanged()
            }
        }
        if (viewModel.profileState == "image_pending_approval") showPendingScreen()
    }

    /** The picked photo is uploaded and takes the tapped slot; the set now holds a new photo and may be resubmitted. */
    private fun onImagePicked(uri: Uri) {
        // The key and IV come from the currently active remote-config values; no fetch happens
        // here.
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        imagesViewModel.uploadImageFlow(requireContext(), uri, false, remoteConfig.getString("aes"), remoteConfig.getString("iv"), false, false)
            .asLiveData().observe(viewLifecycleOwner) {
                binding.loadingView.visibility = if (it is ApiResponse.Loading) View.VISIBLE else View.GONE
                // Only a Success whose data has a "photo" string counts; Loading and other shapes
                // leave photo null.
                val photo = (it as? ApiResponse.Success)?.data?.get("photo") as? String
                if (photo != null) {
                    val images = imageAdapter.images
                    // For example, with 3 photos, tapping slot 1 replaces index 1, while tapping
                    // slot 3 (the add slot) appends a fourth, after which getItemCount drops the
                    // add slot.
                    if (selectedPosition < images.size) images[selectedPosition] = Image(photo = photo) else images.add(Image(photo = photo))
                    // Set after every successful upload.
                    viewModel.hasInappropriateImages = true
                    imageAdapter.notifyDataSetChanged()
                } else if (it is ApiResponse.Error) {
                    // Falls back to the app's generic error string when the server sends no
                    // message.
                    UiUtils.showSnackbar(requireContext(), binding.root, it.errorResponse.message ?: getString(R.string.error_message))
                }
            }
    }

    /** The photos wait for review: nothing more to change or submit. */
    fun showPendingScreen() {
        binding.message.text = "Your photos are under review. We will let you know once they are approved."
        binding.uploadButton.text = "Under Review"
        binding.uploadButton.isEnabled = false
        // Disabling the adapter removes the add slot, clears the "Replace" labels and ignores
        // taps; the full notify rebinds every cell to match.
        imageAdapter.enabled = false
        imageAdapter.notifyDataSetChanged()
    }
}
