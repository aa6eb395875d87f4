/*
 * Runs the Discover tab: it loads a feed of profiles into a local queue, shows the front one, and
 * lets the user like, pass, report or send a note on it. Each of these actions hands the current
 * profile's ref to a coroutine or helper class. The feed loads whenever
 * discoverViewModel.feedRequest emits, and a successful load replaces the queue and shows its
 * first profile. showNext is the step that advances currentProfile and enables or disables the
 * action buttons. A settings panel sends a new distance limit.
 */
package app.ui.home.actions

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.analytics.EventLogger
import app.analytics.UiUtils
import app.ui.dialogs.CustomProgressBar
import app.ui.dialogs.GenericBottomDialog
import app.util.showSnackbar
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.enums.MessageType
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.Profile
import com.brirafen.app.viewmodels.DiscoverViewModel
import com.brirafen.app.viewmodels.HomeViewModel
import com.ixtarel.app.R
import com.ixtarel.app.databinding.DiscoverFragmentBinding
import kotlinx.coroutines.launch
import javax.inject.Inject

/** Tab 0: the feed, one profile at a time, with like, pass, note, report and feed settings. */
class DiscoverFragment : BaseFragment(R.layout.discover_fragment) {
    lateinit var binding: DiscoverFragmentBinding
    val discoverViewModel: DiscoverViewModel by viewModels()
    fun discoverViewModel() = discoverViewModel
    val homeViewModel: HomeViewModel by activityViewModels()
    @Inject
    lateinit var eventLogger: EventLogger
    @Inject
    lateinit var dataStore: DataStore
    lateinit var navController: NavController
    val passProfileDialog = GenericBottomDialog()
    val progressBar = CustomProgressBar()
    var currentProfile = Profile()
    /**
     * Queue of profiles still to show. showNext takes from the front, and loadData replaces the
     * whole queue.
     */
    private val profiles = ArrayList<Profile>()
    var isActive = true
    var showErrors = true
    var notesEnabled = false
    var hasSentPass: Boolean? = null
    var settingsChanged = false
    @JvmField var notificationPermissionGranted = false
    /**
     * Registered as a field initializer, so it exists before the fragment is created, which
     * registerForActivityResult requires.
     */
    val notificationLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { NotificationPermissionCallback(this).onActivityResult(it) }
    @JvmField val genericBottomDialog = GenericBottomDialog()
    @JvmField var permissionsGranted = false
    @JvmField val verificationPermissions = listOf(Manifest.permission.CAMERA, if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE)
    val verificationLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { VerificationPermissionCallback(this).onActivityResult(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = DiscoverFragmentBinding(view)
        navController = NavHostFragment.findNavController(this)
        // A null loading state counts as active. Only false turns off the error snackbars in
        // loadData.
        homeViewModel.loadingState.observe(viewLifecycleOwner) { isActive = it != false }
        homeViewModel.profileListener = object : HomeViewModel.ProfileListener {
            override fun onResult(hasProfile: Boolean) = Unit
            override fun onCancel() = Unit
            override fun onError() = Unit
            override fun onProfileChanged() = discoverViewModel.reload()
        }
        discoverViewModel.feedRequest.observe(viewLifecycleOwner) { loadData() }
        binding.likeButton.setOnClickListener {
            // The like counter is lowered locally right away, without waiting for the server.
            homeViewModel.ownInfo?.let { it.daily_likes_left -= 1 }
            // lifecycleScope runs on the immediate main dispatcher, so the coroutine starts at
            // once and reads ref() before showNext below replaces currentProfile.
            lifecycleScope.launch { likeAndNextCoroutine(this@DiscoverFragment, hashMapOf("ref" to ref())) }
            showNext()
        }
        binding.passButton.setOnClickListener { lifecycleScope.launch { PassProfileCoroutine(this@DiscoverFragment)() } }
        binding.reportButton.setOnClickListener { BlockAndNextCoroutine(this, hashMapOf("ref" to ref())).run() }
        binding.noteButton.setOnClickListener {
            val text = binding.noteInput.text.toString()
            // Blank notes are ignored, which leaves the input and the counter untouched.
            if (text.isNotBlank()) {
                homeViewModel.ownInfo?.let { it.notes_left -= 1 }
                sendNoteCoroutine2(this, hashMapOf("ref" to ref(), "reply_message" to text), MessageType.TEXT, "Discover")
                binding.noteInput.setText("")
                // Re-checks the count after the local decrement. With 1 note left before sending,
                // the count becomes 0 and the note controls are disabled.
                NoteButtonsEnabler(this)((homeViewModel.ownInfo?.notes_left ?: 0) > 0)
            }
        }
        binding.settingsButton.setOnClickListener(SettingsClickListener(this))
        binding.settingsDismiss.setOnClickListener(SettingsDismissClickListener(this))
        binding.settingsApply.setOnClickListener {
            // Input that is not a whole number, such as empty text, leaves the panel open and
            // sends nothing.
            val distance = binding.distanceInput.text.toString().toIntOrNull() ?: return@setOnClickListener
            discoverViewModel.repository.updateSettings(hashMapOf("distance_limit" to distance)).asLiveData().observe(viewLifecycleOwner) {
                // Only a success hides the panel and runs the refresh. An error shows the server's
                // message or the generic one.
                if (it is ApiResponse.Success) { setSettingsVisible(false); SettingsRefreshListener(this).onDismiss() }
                else if (it is ApiResponse.Error) requireContext().showSnackbar(binding.root, it.errorResponse.message ?: getString(R.string.error_message))
            }
        }
        // On API 33 and up, this asks again each time the view is created until
        // notificationPermissionGranted is set.
        if (Build.VERSION.SDK_INT >= 33 && !notificationPermissionGranted) notificationLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
        // The offer appears only when verification is allowed and the status is exactly
        // not_verified. Let's Go then requests the camera and image permissions.
        if (homeViewModel.selfieVerificationAllowed == true && homeViewModel.verificationStatus == "not_verified") UiUtils.showDialog(GenericBottomDialog().apply {
            setTitle("Get verified")
            setMessage(homeViewModel.selfieVerificationMessage ?: "")
            setButtonText("Let's Go")
            onPositiveClick = { verificationLauncher.launch(verificationPermissions.toTypedArray()) }
        }, childFragmentManager, "Get Verified Dialog")
    }

    /**
     * A missing ref is sent as an empty string.
     */
    private fun ref() = currentProfile.general_information.ref ?: ""

    /** Loads the feed (and the own counters that come with it). */
    fun loadData() {
        // Each call starts a new request with its own observer, tied to the view lifecycle.
        discoverViewModel.repository.getProfiles(false, hashMapOf()).asLiveData().observe(viewLifecycleOwner) {
            when (it) {
                is ApiResponse.Loading -> setLoading(true)
                is ApiResponse.Error -> {
                    setLoading(false)
                    if (isActive) requireContext().showSnackbar(binding.root, it.errorResponse.message ?: getString(R.string.error_message))
                }
                is ApiResponse.Success -> {
                    setLoading(false)
                    it.data.own_info?.let(homeViewModel::setOwnInfo)
                    homeViewModel.reportOptions = it.data.report_options ?: emptyList()
                    // Clears the old queue first, so a reload replaces the feed instead of adding
                    // to it.
                    resetState()
                    profiles.addAll(it.data.users)
                    showNext()
                }
            }
        }
    }

    fun resetState() {
        profiles.clear()
        currentProfile = Profile()
    }

    fun setLoading(loading: Boolean) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** Shows the next profile of the feed, or the end of it. */
    private fun showNext() {
        // With an empty queue, this falls back to a blank Profile.
        currentProfile = if (profiles.isEmpty()) Profile() else profiles.removeAt(0)
        val name = currentProfile.general_information.first_name
        // An empty ref means there is no profile: the name line reads No more profiles, and like,
        // pass and report are disabled.
        val hasProfile = currentProfile.general_information.ref.isNotEmpty()
        binding.nameText.text = if (!hasProfile) "No more profiles" else "$name, ${currentProfile.general_information.age}"
        binding.likeButton.isEnabled = hasProfile
        binding.passButton.isEnabled = hasProfile
        binding.reportButton.isEnabled = hasProfile
        // Notes need both a profile and at least one note left. Missing own info counts as 0
        // notes.
        NoteButtonsEnabler(this)(hasProfile && (homeViewModel.ownInfo?.notes_left ?: 0) > 0)
    }

    fun openSettings() = setSettingsVisible(true)

    fun setSettingsVisible(visible: Boolean) {
        binding.settingsPanel.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun onReportSuccess() = showNext()

    /** Opens the gesture screen. */
    fun startVerification() = navController.navigate(R.id.start_get_verified)

    fun showBlockedState(blocked: Boolean) {
        binding.statusText.text = if (blocked) "Reported and blocked" else ""
    }

    companion object {
        /** Fades the card out, then shows the next profile. */
        fun animatePass(fragment: DiscoverFragment, drawable: Int) {
            val fadeIn = AlphaAnimation(0f, 1f).apply { duration = 150 }
            // The fade-out's listener is given fadeIn. showNext runs at once rather than after the
            // 150 ms fade.
            fragment.binding.fadeView.startAnimation(AlphaAnimation(1f, 0f).apply {
                duration = 150
                setAnimationListener(FadeAnimationListener(fragment, fadeIn))
            })
            fragment.showNext()
        }

        fun playNoteAnimation(fragment: DiscoverFragment, drawable: Int) = Unit

        /** Passes the profile anonymously and moves on. */
        fun openPassedProfile(fragment: DiscoverFragment, ref: String?) {
            // The pass result is observed but ignored, and DiscoverPassCoroutine runs without
            // waiting for it. A null ref is sent as an empty string.
            fragment.discoverViewModel.repository.passProfile(hashMapOf("ref" to (ref ?: ""))).asLiveData()
                .observe(fragment.viewLifecycleOwner) { }
            DiscoverPassCoroutine(fragment)()
        }
    }
}
