/*
 * Loads the user's own profile and lets them edit it, then saves it back. The screen keeps two
 * profile objects on the activity-scoped HomeViewModel. originalProfile holds the last loaded or
 * saved state and drives syncProfileViews. selfProfile is a separate working copy, made by a Gson
 * round trip, that the photo grid, icebreaker list and save flow change. onViewCreated fetches
 * originalProfile only once, then populateProfile builds the copy and wires the views; saveProfile
 * sends the copy's user, merges the server's completion flags and re-copies it into
 * originalProfile.
 */
package com.brirafen.app.ui.home.menu

import android.Manifest
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.R
import com.ixtarel.app.databinding.EditProfileFragmentBinding
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.AudioPrompt
import com.brirafen.app.data.model.IceBreaker
import com.brirafen.app.data.response.home.edit_profile.IcebreakerQuestion
import com.brirafen.app.data.response.home.edit_profile.SelfProfileResponse
import com.brirafen.app.viewmodels.EditProfileViewModel
import com.brirafen.app.viewmodels.HomeViewModel
import com.brirafen.app.ui.home.menu.callbacks.AudioPromptClickAction
import com.brirafen.app.ui.home.menu.callbacks.BackClickAction
import com.brirafen.app.ui.home.menu.callbacks.EditAboutClickAction
import com.brirafen.app.ui.home.menu.callbacks.EditWorkClickAction
import app.ui.home.menu.callbacks.EditProfileEnabledAction
import app.ui.home.menu.callbacks.EditProfileTryAgainAction
import app.ui.home.menu.callbacks.EditProfileArgs
import app.ui.home.menu.callbacks.ImageReplacedAction
import com.brirafen.app.ui.home.menu.callbacks.HideFirstNameClickAction
import com.brirafen.app.ui.home.menu.callbacks.NoOpClickAction
import com.brirafen.app.ui.home.menu.callbacks.ImagePickResultCallback
import com.brirafen.app.ui.home.menu.callbacks.RemoveAudioPromptClickAction
import com.brirafen.app.ui.home.menu.callbacks.ReplaceImageAction
import com.brirafen.app.ui.home.menu.callbacks.SaveClickAction
import com.brirafen.app.ui.home.menu.callbacks.ViewProfileClickAction
import app.ui.images.ImageFragment
import app.common.core.ui.adapter.AnswerListAdapter
import com.brirafen.app.ui.dialogs.ActionBottomDialog
import app.ui.dialogs.GenericBottomDialog
import app.ui.home.actions.BaseFragment
import com.brirafen.app.ui.dialogs.SelfieVerifyDialog
import app.analytics.EventLogger
import app.analytics.UiUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import java.util.Collections
import javax.inject.Inject

@AndroidEntryPoint
class EditProfileFragment : BaseFragment(R.layout.edit_profile_fragment) {
    /**
     * Nullable backing field for the view binding; the binding getter throws between onDestroyView
     * and the next onViewCreated.
     */
    private var _binding: EditProfileFragmentBinding? = null
    val binding get() = _binding!!
    lateinit var navController: NavController
    /**
     * Activity-scoped, so selfProfile, originalProfile and isEditing survive navigation to the
     * icebreaker, audio and about editors and back.
     */
    val homeViewModel: HomeViewModel by activityViewModels()
    val editProfileViewModel: EditProfileViewModel by viewModels()
    lateinit var answerListAdapter: AnswerListAdapter
    /**
     * When the user's icebreakers are non-null this is the same list object, so drag reordering
     * changes what saveProfile sends.
     */
    lateinit var iceBreakerList: MutableList<IceBreaker>
    var audioPrompt: AudioPrompt? = null
    /**
     * On API 33 and above media reads need READ_MEDIA_IMAGES; older versions ask for
     * READ_EXTERNAL_STORAGE instead.
     */
    val requiredPermissions: List<String> =
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            listOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            listOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    var pendingSave = false

    @Inject
    lateinit var infoDialog: GenericBottomDialog

    @Inject
    lateinit var photoLimitDialog: GenericBottomDialog

    @Inject
    lateinit var photoActionDialog: ActionBottomDialog

    @Inject
    lateinit var actionBottomDialog: ActionBottomDialog

    @Inject
    lateinit var imageActionBottomDialog: ActionBottomDialog

    @Inject
    lateinit var imageFragment: ImageFragment

    @Inject
    lateinit var selfieVerifyDialog: SelfieVerifyDialog

    @Inject
    lateinit var eventLogger: EventLogger
    lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Only isDiscover is read from the navigation arguments, copied into isFromDiscover in
     * onViewCreated.
     */
    private val args: EditProfileArgs by navArgs()
    /**
     * When true, a successful save pops the back stack down to homeFragment.
     */
    var isFromDiscover = false
    var editEnabled = true

    /**
     * An [ItemTouchHelper] callback that lets answered icebreakers be rearranged by drag and drop.
     * Swiping is disabled.
     */
    private val itemTouchCallback = object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END,
        0
    ) {

        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Only answered icebreakers may swap places; the rows are bound again at the drop.
            if (source.bindingAdapterPosition !in iceBreakerList.indices) {
                return false
            }
            if (target.bindingAdapterPosition !in iceBreakerList.indices) {
                return false
            }
            // Example: answers ["a", "b", ""]; dragging row 1 onto row 2 returns false because the
            // target answer is "", so empty rows can neither move nor receive a drop.
            val sourceIceBreaker = iceBreakerList[source.bindingAdapterPosition]
            val targetIceBreaker = iceBreakerList[target.bindingAdapterPosition]
            if (sourceIceBreaker.answer == "" || targetIceBreaker.answer == "") {
                return false
            }
            // The list is swapped before notifyItemMoved so the adapter data matches the animated
            // rows. ItemTouchHelper calls onMove once per row crossed, so a drag from 0 to 2
            // arrives as 0→1 then 1→2.
            Collections.swap(
                iceBreakerList,
                source.bindingAdapterPosition,
                target.bindingAdapterPosition
            )
            recyclerView.adapter!!.notifyItemMoved(source.bindingAdapterPosition, target.bindingAdapterPosition)
            return true
        }

        /** At the drop the rows are bound again, so their taps act on the answers they now show. */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            recyclerView.adapter!!.notifyDataSetChanged()
        }

        // Swipe directions are 0 in the constructor, so ItemTouchHelper never calls this.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Do nothing, we don't want anything to happen with this
        }

    }
    /**
     * Built once per fragment instance and attached to answersRv in populateProfile.
     */
    private val itemTouchHelper: ItemTouchHelper = ItemTouchHelper(itemTouchCallback)
    /**
     * isEditing is set false before opening the icebreaker editors. In that case the working copy
     * survives with its unsaved edits. Otherwise it is dropped, and populateProfile rebuilds it
     * from originalProfile next time.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        if (homeViewModel.isEditing) {
            homeViewModel.selfProfile = null
        }
    }

    /**
     * Checked before showing snackbars, dialogs or navigating from callbacks.
     */
    var viewActive = true;

    /**
     * Runs on every resume, so the white status bar with dark icons returns after other screens
     * change it.
     */
    override fun onResume() {
        super.onResume()
        WindowInsetsControllerCompat(requireActivity().window, binding.root).isAppearanceLightStatusBars = true
        requireActivity().window.statusBarColor =
            ResourcesCompat.getColor(resources, R.color.white, null)

    }
    /**
     * Logs the event and opens the audio prompt list with isFromDiscover forced to false.
     */
    fun addVoicePromptDone() {
        eventLogger.logEvent("added_voice_prompt", true)
        val args = Bundle()
        args.putBoolean("isFromDiscover", false)
        navController.navigate(R.id.start_audio_prompt_list, args, null)
    }
    /**
     * The binding is set first because every later step and observer reads it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding = EditProfileFragmentBinding.bind(view)
        navController = findNavController()
        homeViewModel.loadingState.observe(viewLifecycleOwner, Observer(EditProfileEnabledAction(this)))
        binding.progressBar.setOnClickListener(NoOpClickAction)
        isFromDiscover = args.isDiscover
        // originalProfile is null only until the first successful fetch. Later visits, such as
        // returning from an editor, skip the network and populate from the cached profile.
        if (homeViewModel.originalProfile == null) {
            editProfileViewModel.repository.getSelfProfile().asLiveData().observe(viewLifecycleOwner) { response ->
                if (response is ApiResponse.Error) {
                    binding.progressBar.visibility = View.GONE
                    if (viewActive) {
                        // if 'response' is error, display it as a snackbar
                        val errorResponse = response.errorResponse
                        val message = errorResponse.message
                        if (errorResponse.is_backend_error && !message.isNullOrEmpty()) {
                            UiUtils.showSnackbar(requireContext(), binding.root, message)
                            return@observe
                        }
                        UiUtils.showSnackbar(
                            requireContext(),
                            binding.root,
                            resources.getString(R.string.error_message)
                        )
                    }
                } else if (response is ApiResponse.Loading) {
                    binding.parent.visibility = View.GONE
                    // show loading, and disable the ability to move on
                    binding.progressBar.visibility = View.VISIBLE
                } else if (response is ApiResponse.Success) {
                    // A Success response is expected to carry non-null data; the cached profile is
                    // stored before populateProfile reads it.
                    homeViewModel.originalProfile = response.data!!
                    populateProfile()
                }
            }
        } else {
            // Reached when the profile is already cached.
            populateProfile()
        }

        binding.backButton.setOnClickListener(BackClickAction(this))
        // Activity result registration must happen before the fragment reaches STARTED.
        // onViewCreated runs before that, and each view recreation registers a new launcher.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            ImagePickResultCallback(this)
        )
    }

    /**
     * Rejects the save when the working copy has fewer than 2 photos. That guarantee also lets
     * first() below find a photo.
     */
    fun saveProfile() {
        if (homeViewModel.selfProfile!!.user.photos.size < 2) {
            UiUtils.showToast(this, "Please add at least 2 images")
            return
        }
        // Copies each chosen prompt id onto the photo at the same index; entries with a null id
        // are skipped. Example: prompts [null, "p7"] with photo 1 holding "p3" gives photo 1 "p7"
        // and leaves photo 0 as is. Assumes photos has an entry at every index where a prompt has
        // an id.
        for (i in 0 until homeViewModel.selectedImagePrompts.size) {
            if (homeViewModel.selectedImagePrompts[i].prompt_id == null) {
                continue
            }
            if (!homeViewModel.selfProfile!!.user.photos[i].prompt_id.equals(homeViewModel.selectedImagePrompts[i].prompt_id)) {
                homeViewModel.selfProfile!!.user.photos[i].prompt_id =
                    homeViewModel.selectedImagePrompts[i].prompt_id
            }
        }
        // The whole user object from the working copy is sent. Loading, Error and Success map to
        // the progress bar, a snackbar or a state merge.
        editProfileViewModel.saveProfile(homeViewModel.selfProfile!!.user).observe(viewLifecycleOwner) { response ->
            if (response is ApiResponse.Error) {
                binding.progressBar.visibility = View.GONE
                if (viewActive) {
                    // if 'response' is error, display it as a snackbar
                    val errorResponse = response.errorResponse
                    val message = errorResponse.message
                    if (errorResponse.is_backend_error && !message.isNullOrEmpty()) {
                        UiUtils.showSnackbar(requireContext(), binding.root, message)
                        return@observe
                    }
                    UiUtils.showSnackbar(
                        requireContext(),
                        binding.root,
                        resources.getString(R.string.error_message)
                    )
                }
            } else if (response is ApiResponse.Loading) {
                // show loading, and disable the ability to move on
                binding.progressBar.visibility = View.VISIBLE
            } else if (response is ApiResponse.Success) {
                // The server computes the completion flags; they are copied into the working copy
                // rather than replacing it, keeping local edits.
                val profile = response.data!!
                if ((homeViewModel.selfProfile != null)) {
                    homeViewModel.selfProfile!!.general_information_filled_completely = profile.general_information_filled_completely
                    homeViewModel.selfProfile!!.work_filled_partially = profile.work_filled_partially
                    homeViewModel.selfProfile!!.can_edit_date_of_birth = profile.can_edit_date_of_birth
                    homeViewModel.selfProfile!!.percentage_profile_complete = profile.percentage_profile_complete
                    // hide_first_name comes from the switch, not the server response.
                    homeViewModel.selfProfile!!.hide_first_name = binding.hideFirstNameSwitch.isChecked
                    homeViewModel.percentageProfileComplete = profile.percentage_profile_complete
                    homeViewModel.profileCompleteWithoutSelfie = profile.profile_complete_without_selfie
                    homeViewModel.profilePhoto = homeViewModel.selfProfile!!.user.photos.first().photo ?: ""
                }
                // From here originalProfile holds a separate copy of selfProfile.
                homeViewModel.originalProfile = Gson().fromJson(Gson().toJson(homeViewModel.selfProfile), SelfProfileResponse::class.java)
                // Example: 3 saved photos gives has_all_photos false, 4 or more gives true.
                // Icebreakers count only when the list is non-null and non-empty.
                homeViewModel.ownInfo?.apply {
                    homeViewModel.originalProfile!!.let { originalProfile ->
                        this.has_all_photos = originalProfile.user.photos.size >= 4
                        this.has_audio_prompt = originalProfile.user.audio_prompt != null
                        this.has_icebreakers = (originalProfile.user.icebreakers?.size ?: 0) > 0
                    }
                }
                if (isFromDiscover) {
                    // inclusive = false keeps homeFragment itself on the stack.
                    navController.popBackStack(R.id.homeFragment, false)
                }
                // Runs after originalProfile is replaced, so the warnings and new tag reflect what
                // was just saved.
                syncProfileViews()
                binding.progressBar.visibility = View.GONE
            }
        }
    }
    /**
     * Needs a non-null originalProfile, since syncProfileViews reads it first. The working copy is
     * made only when none exists, so edits made on other screens are kept.
     */
    fun populateProfile() {
        homeViewModel.isEditing = true
        syncProfileViews()
        if (homeViewModel.selfProfile == null) {
            val originalProfileCopy = Gson().toJson(homeViewModel.originalProfile)
            homeViewModel.selfProfile = Gson().fromJson(originalProfileCopy, SelfProfileResponse::class.java)

        }
        binding.progressBar.visibility = View.GONE



        binding.parent.visibility = View.VISIBLE
        // Inside apply, this is imageFragment. So ImageReplacedAction below receives the image
        // grid, not this fragment.
        imageFragment.apply {
            uploadInProgress = false
            multiSelect = false
            setImages(homeViewModel.selfProfile!!.user.photos.toMutableList())
            faceDetectionEnabled = homeViewModel.faceDetectionEnabled
            // The grid reports its new photo list, which replaces the working copy's photos so
            // saveProfile sends the new order and contents.
            setOnImagesChanged {
                homeViewModel.selfProfile!!.user.photos = it
            }
            setOnPositionSelected {
                if (viewActive) {
                    imageActionBottomDialog.setPrimaryLabel("Replace")
                    imageActionBottomDialog.onAction = ImageReplacedAction(this)
                    imageActionBottomDialog.setSecondaryLabel("Cancel")
                    UiUtils.showDialog(imageActionBottomDialog, childFragmentManager, "ReplaceDialog")
                }
            }
        }

        // The grid is placed in the container on every populate, replacing any earlier instance.
        childFragmentManager.beginTransaction().let {
            it.replace(binding.container.id, imageFragment)
            it.commit()
        }
        binding.container.layoutParams = (binding.container.layoutParams as LinearLayout.LayoutParams).apply {
        }

        // The header image shows the first photo of the working copy; nothing is loaded when the
        // list is empty.
        homeViewModel.selfProfile!!.user.photos.let {
            if (it.isNullOrEmpty()) return@let
            Glide.with(requireContext()).load(it.get(0).photo).into(binding.imageView)
        }
        audioPrompt = homeViewModel.selfProfile!!.user.audio_prompt
        homeViewModel.imagePrompts = homeViewModel.selfProfile!!.image_prompts
        // An empty fallback list is not attached to the user, so its changes are not in the saved
        // user.
        iceBreakerList = homeViewModel.selfProfile!!.user.icebreakers ?: mutableListOf()
        answerListAdapter = AnswerListAdapter(
            iceBreakerList,
            {
                if (viewActive) {
                    homeViewModel.isEditing = false
                    homeViewModel.icebreakerQuestions = homeViewModel.selfProfile!!.icebreaker_questions
                    eventLogger.logEvent("added_icebreaker", true)
                    val args = Bundle()
                    args.putInt("position", it)
                    navController.navigate(R.id.start_ice_breaker_list, args, null)
                }
            },
            {
                if (viewActive) {
                    homeViewModel.isEditing = false
                    homeViewModel.icebreakerQuestions = homeViewModel.selfProfile!!.icebreaker_questions
                    // The hint comes from originalProfile's question list; when no question id
                    // matches, an empty hint is passed.
                    val iceBreakerItem = iceBreakerList[it]
                    val question: IcebreakerQuestion? =
                        homeViewModel.originalProfile!!.icebreaker_questions.find { question ->
                            question.question_id == iceBreakerItem.question_id
                        }
                    val hint = question?.hint ?: ""
                    val args = Bundle().apply {
                        putInt("id", iceBreakerItem.question_id)
                        putString("question", iceBreakerItem.question)
                        putString("answer", iceBreakerItem.answer)
                        putString("hint", hint)
                        putInt("position", it)
                    }
                    navController.navigate(R.id.start_edit_ice_breaker, args, null)
                }
            },
            {
                // Here this is the fragment, since the lambda has no receiver; the tapped position
                // goes to ReplaceImageAction.
                if (viewActive) {
                    actionBottomDialog.setPrimaryLabel("Replace")
                    actionBottomDialog.onAction = ReplaceImageAction(this, it)
                    actionBottomDialog.setSecondaryLabel("Cancel")
                    UiUtils.showDialog(actionBottomDialog, childFragmentManager, "ReplaceDialog")
                }
            })
        binding.answersRv.apply {
            if (viewActive) {
                layoutManager = LinearLayoutManager(context)
                adapter = answerListAdapter
                // Attaching enables the drag rules of itemTouchCallback on the answer rows.
                itemTouchHelper.attachToRecyclerView(this)

            }
        }
        binding.voicePromptText.text = homeViewModel.selfProfile!!.user.audio_prompt?.question
        // Replaced only when the working copy has a question list; otherwise the earlier value is
        // kept.
        homeViewModel.selfProfile?.icebreaker_questions?.let {
            homeViewModel.icebreakerQuestions = it
        }
        binding.audioParent.setOnClickListener(AudioPromptClickAction(this))
        binding.cancelIcon.setOnClickListener(RemoveAudioPromptClickAction(this))
        binding.aboutText.text = homeViewModel.selfProfile!!.user.general_information.general_info_full
        binding.aboutLayout.setOnClickListener(EditAboutClickAction(this))
        // The work line shows only when partial work exists and its full text is non-empty.
        if (homeViewModel.selfProfile!!.user.partial_work != null) {
            val workFullText = homeViewModel.selfProfile!!.user.partial_work?.workFullText
            binding.workText.text = workFullText
            binding.workText.visibility =
                if (workFullText!!.isNotEmpty()) View.VISIBLE else View.GONE
        } else {
            binding.workText.visibility = View.GONE
        }
        binding.workLayout.setOnClickListener(EditWorkClickAction(this))
        binding.save.setOnClickListener(SaveClickAction(this))
        binding.viewProfile.setOnClickListener(ViewProfileClickAction(this))
        binding.hideFirstNameSwitch.setOnClickListener(HideFirstNameClickAction(this, binding))
    }
    /**
     * Does nothing while the result is null. true opens the verification screen with the
     * inappropriate flag set to false. false closes any open selfie dialog and shows the server
     * message, or an empty one, with a retry action.
     */
    fun showSelfieVerifyResult() {
        if (homeViewModel.selfieVerifyInappropriate != null) {
            if (homeViewModel.selfieVerifyInappropriate!!) {
                    val args = Bundle()
                    args.putBoolean("selfie_verify_image_inappropriate", false)
                    navController.navigate(R.id.start_verification, args, null)
            } else {
                val message = homeViewModel.selfieVerifyMessage ?: ""
                if (selfieVerifyDialog.isVisible) {
                    selfieVerifyDialog.dismiss()
                }
                photoLimitDialog.setTitle("Oops!")
                photoLimitDialog.setButtonText("Ok")
                photoLimitDialog.onPositiveClick = EditProfileTryAgainAction(false, this)
                photoLimitDialog.setMessage(message)
                UiUtils.showDialog(photoLimitDialog, childFragmentManager, "Selfie Verify Failed")
            }
        }
    }
    /**
     * Reads originalProfile, not the working copy, so warnings and the switch show the saved state
     * until a save succeeds.
     */
    fun syncProfileViews() {
        binding.apply {
            homeViewModel.originalProfile!!.user.photos.let {
                if (it.isNullOrEmpty()) return@let
                Glide.with(requireContext()).load(it.get(0).photo).into(binding.imageView)
            }
            if (homeViewModel.originalProfile!!.user.audio_prompt != null) {
                audioWarning.visibility = View.GONE
                voicePromptText.text = homeViewModel.originalProfile!!.user.audio_prompt?.question
                voicePromptText.visibility = View.VISIBLE
                cancelIcon.visibility = View.VISIBLE
            } else {
                audioWarning.visibility = View.VISIBLE
                voicePromptText.visibility = View.GONE
                cancelIcon.visibility = View.GONE
            }
            voicePromptNew.visibility =
                if (homeViewModel.originalProfile!!.user.display_new_tag) View.VISIBLE else View.GONE

            binding.apply {
                // Only at font scales above 1 does the title wrap, and only when the new tag is
                // shown. Example: fontScale 1.3 with the tag visible gives "Audio\nPrompt"; at 1.0
                // it stays on one line.
                if(Configuration(resources.configuration).fontScale > 1){
                    if(voicePromptNew.visibility == View.GONE){
                        voicePromptTitle.text = "Audio Prompt"
                    }else{
                        voicePromptTitle.text = "Audio\nPrompt"
                    }
                }else{
                    voicePromptTitle.text = "Audio Prompt"
                }
            }
            // A warning appears whenever the server flags the about or work section as incomplete.
            binding.aboutWarning.visibility =
                if (homeViewModel.originalProfile!!.general_information_filled_completely) View.GONE else View.VISIBLE
            binding.workWarning.visibility =
                if (homeViewModel.originalProfile!!.work_filled_partially) View.GONE else View.VISIBLE
            binding.hideFirstNameSwitch.isChecked = homeViewModel.originalProfile!!.hide_first_name

        }
    }

    /**
     * The server flips the setting; the local switch state is used as the result.
     */
    fun toggleHideFirstName() {
        editProfileViewModel.repository.toggleHideFirstName().asLiveData().observe(viewLifecycleOwner) { response ->
            if (response is ApiResponse.Error) {
                binding.progressBar.visibility = View.GONE
                if (viewActive) {
                    // if 'response' is error, display it as a snackbar
                    val errorResponse = response.errorResponse
                    val message = errorResponse.message
                    if (errorResponse.is_backend_error && !message.isNullOrEmpty()) {
                        UiUtils.showSnackbar(requireContext(), binding.root, message)
                        return@observe
                    }
                    UiUtils.showSnackbar(
                        requireContext(),
                        binding.root,
                        resources.getString(R.string.error_message)
                    )
                }
            } else if (response is ApiResponse.Loading) {
                // show loading, and disable the ability to move on
                binding.progressBar.visibility = View.VISIBLE
            } else if (response is ApiResponse.Success) {
                eventLogger.logEvent("hide_first_name", true)
                binding.progressBar.visibility = View.GONE
                println(binding.hideFirstNameSwitch.isChecked)
                binding.hideFirstNameSwitch.isChecked = binding.hideFirstNameSwitch.isChecked
                // Only originalProfile is updated here; the working copy takes the switch value at
                // the next successful save.
                homeViewModel.originalProfile?.hide_first_name = binding.hideFirstNameSwitch.isChecked
            }
        }
    }

    /**
     * Returns silently when the prompt has no question id; question must then be non-null, or the
     * !! throws.
     */
    fun editAudioPrompt(audioPrompt: AudioPrompt) {
        audioPrompt.question_id ?: return
        val args = Bundle()
        args.putInt("question_id", audioPrompt.question_id!!)
        args.putString("question", audioPrompt.question!!)
        args.putBoolean("isFromDiscover", false)
        navController.navigate(R.id.start_edit_audio_prompt, args, null)
    }
}
