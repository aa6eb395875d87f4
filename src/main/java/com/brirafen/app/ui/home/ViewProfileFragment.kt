/*
 * Shows one profile as a vertical list of cards and lets the viewer act on it: like, pass, accept,
 * report, block or reply with a note. After an action it moves to the next profile in the shared
 * list it was opened from. onViewCreated seeds positions from the navigation arguments and calls
 * loadProfile, which makes sure the viewer's own info is in the activity-scoped HomeViewModel
 * before it takes a cached profile or fetches one by ref. bindProfile then rebuilds recyclerItems
 * and the adapter. Every action runs playActionAnimation, and its end callback either calls
 * showNextProfile or removes the profile from recent passes or requested users. The lists and
 * counters live in HomeViewModel and are changed in place, so other screens see the same changes.
 */
package com.brirafen.app.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.R
import com.ixtarel.app.databinding.ViewProfileFragmentBinding
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.enums.MessageType
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.Image
import com.brirafen.app.data.model.Profile
import com.brirafen.app.data.model.profile.ProfileImageRV
import com.brirafen.app.data.model.profile.ProfileNameRv
import com.brirafen.app.data.model.profile.RecyclerViewType
import com.brirafen.app.ui.SendReplyActivity
import com.brirafen.app.viewmodels.HomeViewModel
import com.brirafen.app.viewmodels.ViewProfileViewModel
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation
import java.io.File
import java.util.Date
import javax.inject.Inject
import kotlin.math.min
import app.chat.navigation.ChatDirections.BuySubscription
import app.chat.navigation.ChatDirections.StartBuyExtraNotes
import app.chat.matches.ProfileAdapter
import app.ui.dialogs.GenericBottomDialog
import app.ui.dialogs.ActionBottomSheetDialog as ProfileBottomSheet
import app.ui.dialogs.GenericBottomDialog as ProfileDialog
import app.ui.home.actions.LikeResponseObserver as AcceptHandler
import app.ui.home.actions.HiltFragmentBase
import app.ui.home.actions.ViewProfilePassHandler as InvitePassHandler
import app.ui.home.actions.InvitesResponseHandler as InvitesAndLikesHandler
import app.ui.home.actions.likeAndNextCoroutine2
import app.ui.home.actions.LikeResponseObserver as LikeBackHandler
import app.ui.home.actions.InvitesResponseHandler as LikesListHandler
import app.ui.home.actions.ViewProfilePassHandler as LikesPassHandler
import app.ui.home.actions.ProfileImageClearedHandler
import app.ui.home.actions.ProfileImageSelectedHandler
import app.ui.home.actions.ProfileItemClickHandler
import app.ui.home.actions.ProfileLikeClickListener
import app.ui.home.actions.ProfilePassClickListener
import app.ui.home.actions.ReportBlockProfileAction
import app.ui.home.actions.RequestedUsersHandler
import app.ui.home.actions.SendNoteCoroutine
import app.ui.home.actions.ViewProfileActionHandler
import app.ui.home.actions.ViewProfileClickListener
import app.ui.home.actions.ViewProfileClickableToggle
import app.ui.home.actions.ViewProfileFragmentArgs
import app.ui.home.actions.ViewProfileNavigateClickListener
import app.ui.home.actions.ViewProfilePassHandler
import app.ui.home.actions.ViewProfileReportClickListener as ViewProfileReportListener
import app.ui.home.actions.CacheFileUtils
import app.analytics.EventLogger
import app.analytics.UiUtils

/**
 * Needs binding, navController and args before any method below runs. The isFromSelect,
 * isFromLikes and isFromInvites flags pick the branch in showNextProfile, handlePassOrSelect,
 * acceptMatch and openReport.
 */
class ViewProfileFragment : HiltFragmentBase(R.layout.view_profile_fragment) {
    /**
     * The flags here are read on every bind and action, never copied. A profile opened from likes
     * has both isFromInvites and isFromLikes checked in bindProfile, while showNextProfile tests
     * isFromLikes first.
     */
    val args: ViewProfileFragmentArgs by navArgs()

    /**
     * Scoped to this fragment. It supplies the repository calls, pass requests and audio
     * downloads.
     */
    val viewProfileViewModel: ViewProfileViewModel by viewModels()
    /**
     * Scoped to the activity, so ownInfo, the profile lists, their cursors and reload flags
     * outlive this screen and are mutated here in place.
     */
    val homeViewModel: HomeViewModel by activityViewModels()

    /**
     * Starts true and is not changed in the code shown. Error snackbars in loadProfile and the
     * reply screen in openSendReply only run while it is true.
     */
    var isActive = true
    /**
     * JvmField exposes this as a plain public field with no getter or setter.
     */
    @JvmField
    var clickCount = 0

    /**
     * Set in onViewCreated and cleared in onDestroyView. Every use goes through !!, so callers
     * must run only while the view exists.
     */
    var binding: ViewProfileFragmentBinding? = null
    /**
     * Assigned in onViewCreated before loadProfile, which may pop the back stack.
     */
    lateinit var navController: NavController
    /**
     * Replaced with a new adapter on each bindProfile. Actions call setPlaybackEnabled(true) on it
     * and onStop calls setPlaybackEnabled(false).
     */
    var adapter: ProfileAdapter? = null

    @Inject
    lateinit var dataStore: DataStore

    @Inject
    lateinit var eventLogger: EventLogger

    @Inject
    lateinit var genericBottomDialog: GenericBottomDialog

    @Inject
    lateinit var pendingDialog: ProfileDialog

    @Inject
    lateinit var bottomSheet: ProfileBottomSheet

    @Inject
    lateinit var confirmDialog: GenericBottomDialog

    /**
     * Index of the shown profile in invitesResponse.users when opened from likes. It is -1 until
     * onViewCreated copies args.likesIndex.
     */
    var currentIndex = -1
    /**
     * Set by openReport for select profiles. onViewCreated reads it once, when the view is rebuilt
     * on return, to skip past the reported profile, then clears it.
     */
    var shouldAdvance = false
    /**
     * Running sum of vertical scroll since the last bind. It is reset to 0 in bindProfile and
     * compared with scrollThreshold.
     */
    var scrollY = 0
    /**
     * Position of the current profile in recentPasses or requestedUsers. playActionAnimation
     * recomputes it each time by matching ref.
     */
    var passIndex = 0
    /**
     * Index into selectListResponse.users. It starts at args.selectPosition, and sendLike (with
     * fromList) or onViewCreated (with shouldAdvance) raises it by one so showNextProfile can
     * remove the item at listPosition - 1.
     */
    var listPosition = -1
    /**
     * The single list handed to ProfileAdapter. bindProfile clears and refills it, so the adapter
     * must be rebuilt after every change.
     */
    val recyclerItems = ArrayList<RecyclerViewType>()
    /**
     * -1 means not yet measured. The first onScrolled after a bind measures it from the name
     * header's position.
     */
    var scrollThreshold = -1

    /**
     * Must be assigned before bindProfile, which reads it throughout. The load and advance paths
     * each set it right before calling bindProfile.
     */
    lateinit var currentProfile: Profile
    /**
     * Assigned near the end of bindProfile. openReport, openSendReply and the action-animation end
     * read it, so none of them may run before the first bind.
     */
    lateinit var fromDestination: String

    /**
     * Runs in two stages. While ownInfo is missing it fetches it, stores it through updateOwnInfo
     * and calls itself again. The second call takes the else branch and shows cachedProfile or
     * fetches the profile by args.refId.
     */
    fun loadProfile() {
        if (homeViewModel.ownInfo == null) {
            // Observed with viewLifecycleOwner, so the callback stops once the view is destroyed
            // and cannot reach a null binding through this observer.
            viewProfileViewModel.repository.getOwnInfo().asLiveData()
                .observe(viewLifecycleOwner) { response ->
                    when (response) {
                        is ApiResponse.Error -> {
                            // On any error the shimmer is hidden. A snackbar is shown only for
                            // backend errors that carry a non-empty message, and only while
                            // isActive; other errors leave the screen empty with no notice.
                            binding!!.shimmerParent.isVisible = false
                            if (isActive) {
                                if (response.errorResponse.is_backend_error()) {
                                    val message = response.errorResponse.message
                                    if (!message.isNullOrEmpty())
                                        UiUtils.showSnackbar(
                                            requireContext(),
                                            binding!!.root,
                                            message
                                        )
                                }
                            }
                        }
                        is ApiResponse.Loading -> {
                            // Loading shows the shimmer placeholder over the list until Success or
                            // Error arrives.
                            binding!!.shimmerParent.isVisible = true
                        }
                        is ApiResponse.Success -> {
                            binding!!.shimmerParent.isVisible = false
                            // The data is handed to the shared view model first, so the recursive
                            // call below takes the else branch.
                            homeViewModel.updateOwnInfo(response.data)
                            // The recursive call is needed because the profile is only fetched
                            // once ownInfo exists. bindProfile's add_detail entry and the counters
                            // used by the actions both read ownInfo.
                            loadProfile()
                        }
                    }
                }

        } else {
            // A cached profile is shown straight away with no network call, and report options are
            // left as they already are in HomeViewModel.
            if (homeViewModel.cachedProfile != null) {
                currentProfile = homeViewModel.cachedProfile!!
                bindProfile()
            } else {
                // Fetches the profile named by the navigation argument refId. The result arrives
                // through the LiveData observer below.
                viewProfileViewModel.repository.fetchProfile(
                    args.refId
                ).asLiveData()
                    .observe(viewLifecycleOwner) { response ->
                        when (response) {
                            is ApiResponse.Error -> {
                                // Unlike the own-info step, every error here gives feedback while
                                // isActive: the backend message when present, otherwise the
                                // generic R.string.error_message text.
                                binding!!.shimmerParent.isVisible = false
                                if (isActive) {
                                    val message = response.errorResponse.message
                                    if (response.errorResponse.is_backend_error() && !message.isNullOrEmpty())
                                        UiUtils.showSnackbar(
                                            requireContext(),
                                            binding!!.root,
                                            message
                                        )
                                    else UiUtils.showSnackbar(
                                        requireContext(),
                                        binding!!.root,
                                        resources.getString(R.string.error_message)
                                    )
                                }
                            }
                            is ApiResponse.Loading -> {
                                binding!!.shimmerParent.isVisible = true
                            }
                            is ApiResponse.Success -> {
                                // A Success that carries a non-empty message is treated as a
                                // notice rather than a profile. The message is shown, the shimmer
                                // stays visible and nothing is bound.
                                if (response.data!!.message.isNullOrEmpty()) {
                                    binding!!.shimmerParent.isVisible = false

                                    currentProfile = response.data!!.user
                                    // Report options from the same response are stored in
                                    // HomeViewModel before the profile is bound.
                                    homeViewModel.updateReportOptions(response.data!!.report_options)
                                    bindProfile()
                                } else
                                    UiUtils.showMessage(this, response.data!!.message!!)
                            }
                        }
                    }
            }

        }
    }

    /**
     * Moves to the next profile after like, pass or accept, or on return from the report screen.
     * Each branch removes the handled profile from its shared list, then shows the next item,
     * fetches another page, or pops back when none are left.
     */
    fun showNextProfile() {
        // Select list: sendLike or onViewCreated has already raised listPosition, so the handled
        // profile sits at listPosition - 1. For example, with listPosition 3 the item at index 2
        // is removed and listPosition becomes 2, which now holds the profile that was at index 3.
        if (args.isFromSelect) {
            try {
                val selectData = homeViewModel.selectListResponse
                selectData?.let {
                    // A null or empty user list goes straight to paging. loadMoreSelectProfiles
                    // pops back if there is no cursor.
                    if (it.users.isNullOrEmpty()) {
                        loadMoreSelectProfiles()
                    } else {
                        it.users.removeAt(listPosition - 1)
                        listPosition -= 1
                        // After the removal the position can point past the loaded page. In that
                        // case the next page is requested and the profile is chosen when it
                        // arrives.
                        if (it.users.size <= listPosition) {
                            loadMoreSelectProfiles()
                        } else {
                            currentProfile = it.users[listPosition]
                            bindProfile()
                            val slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up)
                            binding!!.profileRv.startAnimation(slideUp)
                        }

                    }
                }

            } catch (e: IndexOutOfBoundsException) {
                UiUtils.logException(e)
                e.printStackTrace()
            }

        } else if (args.isFromLikes) {
            if (currentIndex < homeViewModel.invitesResponse!!.users.size) {
                homeViewModel.invitesResponse!!.users.removeAt(currentIndex)
            }

            // Leave when the removed profile was the last one loaded and the server count of
            // received likes is 0. For example, size 3 and index 2 give size 2 after removal, so 2
            // == 2 and the count check decides.
            if (currentIndex == homeViewModel.invitesResponse!!.users.size && (homeViewModel.ownInfo?.likes_received_count
                    ?: 0) == 0
            ) {
                navController.popBackStack()
                return
            }

            if (homeViewModel.invitesResponse!!.users.isNotEmpty()) {
                // If the index now runs past the end, it is clamped to the last item. For example,
                // currentIndex 2 with 2 users left shows index 1.
                currentIndex = min(currentIndex, homeViewModel.invitesResponse!!.users.size - 1)
                currentProfile = homeViewModel.invitesResponse!!.users[currentIndex]
                bindProfile()
                val slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up)
                binding!!.profileRv.startAnimation(slideUp)
            } else {
                // With nothing loaded but likes still counted, the next page is requested by
                // cursor and LikesListHandler takes the response. With a null cursor nothing
                // happens and the current profile stays.
                if ((homeViewModel.ownInfo?.likes_received_count ?: 0) > 0) {
                    val nextCursor = homeViewModel.invitesResponse!!.nextCursor
                    if (nextCursor != null) {
                        val params = hashMapOf("nextCursor" to nextCursor)
                        viewProfileViewModel.repository.getLikesList(params).asLiveData()
                            .observe(viewLifecycleOwner, LikesListHandler(this))
                    }
                } else {
                    navController.popBackStack()
                }
            }
        } else {

            // Invites act as a queue: the shown profile is always the head, so the head is dropped
            // and the new head is shown.
            if (homeViewModel.invitesResponse!!.invites.isNotEmpty())
                homeViewModel.invitesResponse!!.invites.removeFirst()
            if (homeViewModel.invitesResponse!!.invites.isNotEmpty()) {
                currentProfile = homeViewModel.invitesResponse!!.invites.first()
                bindProfile()
                val slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up)
                binding!!.profileRv.startAnimation(slideUp)
            } else {
                // With the queue empty but pending invitations still counted, the combined invites
                // and likes list is fetched again for InvitesAndLikesHandler. Otherwise the screen
                // closes.
                if ((homeViewModel.ownInfo?.pending_invitations_count ?: 0) > 0) {
                    viewProfileViewModel.repository.getInvitesAndLikesList().asLiveData()
                        .observe(viewLifecycleOwner, InvitesAndLikesHandler(this))
                } else {
                    navController.popBackStack()
                }
            }
        }
    }

    /**
     * Fetches the next page of the select list by cursor and appends it to the shared list. It
     * then shows the user at listPosition if that index now exists, or pops back. Loading and
     * error responses are ignored, and no cursor means an immediate pop.
     */
    fun loadMoreSelectProfiles() {
        if (homeViewModel.selectListResponse?.nextCursor != null) {
            // Read again into a local because a property read through a nullable receiver cannot
            // be smart-cast to non-null.
            val nextCursor = homeViewModel.selectListResponse?.nextCursor
            if (nextCursor != null) {
                val params = hashMapOf<String, Any?>("nextCursor" to nextCursor)
                viewProfileViewModel.repository.getSelectList(params).asLiveData()
                    .observe(viewLifecycleOwner) { response ->
                        if (response is ApiResponse.Success) {
                            val data = response.data
                            if (data != null) {
                                // The stored cursor is replaced with the page's own cursor, which
                                // may be null. A later call then pops instead of paging.
                                homeViewModel.selectListResponse!!.nextCursor = data.nextCursor
                                homeViewModel.selectListResponse!!.users.addAll(data.users)
                                if (listPosition < homeViewModel.selectListResponse!!.users.size) {
                                    currentProfile = homeViewModel.selectListResponse!!.users[listPosition]
                                    bindProfile()
                                    val slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up)
                                    binding!!.profileRv.startAnimation(slideUp)
                                } else {
                                    navController.popBackStack()
                                }
                            }
                        }
                    }
            }
        } else {
            navController.popBackStack()
        }
    }

    /**
     * Reuses the injected genericBottomDialog instance, so each call overwrites its title,
     * message, positive text and click action before showing it under the tag "Block Profile".
     */
    fun showBlockDialog() {
        adapter?.setPlaybackEnabled(true)
        val dialog = genericBottomDialog
        dialog.setTitle("Block")
        dialog.setMessage("You can block people anonymously if you don't want to see them in your feed or don't want them to contact you.")
        dialog.setPositiveText("Block Now")
        // The positive button runs ReportBlockProfileAction with this fragment.
        dialog.onPositiveClick = ReportBlockProfileAction(this)
        UiUtils.showDialog(dialog, childFragmentManager, "Block Profile")
    }

    /**
     * listPosition is raised before the coroutine and animation, so the later showNextProfile
     * removes the liked profile at listPosition - 1. The animation is started with loadMore true,
     * so its end always calls showNextProfile.
     */
    fun sendLike(ref: String) {
        val params = hashMapOf("ref" to ref)
        if (args.fromList) ++listPosition

        // launchWhenCreated runs the like request while the fragment is at least CREATED and
        // suspends it below that state.
        lifecycleScope.launchWhenCreated { likeAndNextCoroutine2(this@ViewProfileFragment, params) }

        playActionAnimation(R.drawable.like_animation_koode, true)
    }

    /**
     * Updates the local counters before the server call, so the showNextProfile that runs at the
     * end of the animation sees the new counts. Likes add a connection and take one from
     * likes_received_count, and the profile is sent by ref. Invites take one from
     * pending_invitations_count, and the profile is sent by reply_id under "id".
     */
    fun acceptMatch() {
        // facebookLogger is nullable; when it is null the call is skipped.
        eventLogger.facebookLogger?.logEvent("fb_mobile_achievement_unlocked")
        val map = HashMap<String, String>()
        if (args.isFromLikes) {
            // The pending match is cleared on both paths before the request is sent.
            homeViewModel.pendingMatch = null
            homeViewModel.ownInfo?.let {
                it.total_connections_count = it.total_connections_count + 1
            }
            homeViewModel.ownInfo?.let {
                it.likes_received_count = it.likes_received_count - 1
            }
            map["ref"] = currentProfile.general_information.ref
            viewProfileViewModel.repository.likeBackProfile(map).asLiveData()
                .observe(viewLifecycleOwner, LikeBackHandler(this))
            playActionAnimation(R.drawable.match_animation_koode, true)
        } else {
            homeViewModel.pendingMatch = null
            homeViewModel.ownInfo?.let {
                it.total_connections_count = it.total_connections_count + 1
            }
            homeViewModel.ownInfo?.let {
                it.pending_invitations_count = it.pending_invitations_count - 1
            }
            // reply_id is sent as its string form, so a numeric id like 42 goes as "42".
            map["id"] = currentProfile.reply_id.toString()
            viewProfileViewModel.repository.acceptInvite(map).asLiveData()
                .observe(viewLifecycleOwner, AcceptHandler(this))
            playActionAnimation(R.drawable.match_animation_koode, true)
        }
    }

    /**
     * Three pass paths. Select and likes send the ref with a tab_name through fetchPassProfile;
     * invites send reply_id through passInvite. The likes path takes one from likes_received_count
     * and the invites path one from pending_invitations_count, while select changes no counter.
     * Each path ends with the pass animation and showNextProfile.
     */
    fun handlePassOrSelect() {
        val map = HashMap<String, String>()
        if (args.isFromSelect) {
            map["ref"] = currentProfile.general_information.ref
            map["tab_name"] = "select"
            val response = viewProfileViewModel.fetchPassProfile(
                map
            )
            // Each path observes with its own handler, bound to this fragment, that reacts to the
            // response.
            response.observe(viewLifecycleOwner, ViewProfilePassHandler(this))
        } else if (args.isFromLikes) {
            homeViewModel.ownInfo?.let { it ->
                val ownInfo = it
                ownInfo.likes_received_count = ownInfo.likes_received_count - 1
            }
            map["ref"] = currentProfile.general_information.ref
            map["tab_name"] = "likes"
            val response = viewProfileViewModel.fetchPassProfile(
                map
            )
            response.observe(viewLifecycleOwner, LikesPassHandler(this))
        } else {
            homeViewModel.ownInfo?.let { it ->
                val ownInfo = it
                ownInfo.pending_invitations_count = ownInfo.pending_invitations_count - 1
            }
            map["id"] = currentProfile.reply_id.toString()
            val response = viewProfileViewModel.repository.passInvite(map).asLiveData()
            response.observe(viewLifecycleOwner, InvitePassHandler(this))
        }
        playActionAnimation(R.drawable.pass_animation_koode, true)
    }

    /**
     * For invites, HomeViewModel gets an onDismissAction that refers back to this fragment. For
     * select, shouldAdvance is set so onViewCreated skips the reported profile when this view is
     * rebuilt. The report destination receives the ref and fromDestination.
     */
    fun openReport() {
        adapter?.setPlaybackEnabled(true)
        if (args.isFromInvites)
            homeViewModel.onDismissAction = ViewProfileActionHandler(this)
        else if (args.isFromSelect)
            shouldAdvance = true
        navController.navigate(
            R.id.start_report_account,
            Bundle().apply {
                putString("refId", currentProfile.general_information.ref)
                putString("fromDestination", fromDestination)
            })
    }

    /**
     * Opens SendReplyActivity with request code 99. Every value is passed as an extra under the
     * same keys that onActivityResult reads back. Nothing opens while ownInfo is null or isActive
     * is false.
     */
    fun openSendReply(refId: String, messageType: MessageType, question: String?, answer: String?, answerId: String?, questionId: String?, audioUrl: String?, audioFilePath: File?, imageUrl: String?, imagePrompt: String?, promptId: String?) {
        if (isActive) {
            eventLogger.logEvent("open_comment", true)
            homeViewModel.ownInfo?.let {
                // The hint is the upgrade text only when no notes are left and the user is not
                // premium. For example, notes_left 0 and not premium gives "Upgrade to send
                // Notes"; notes_left 0 but premium gives "Add a message".
                val hint = if (it.notes_left <= 0 && !homeViewModel.isPremium) "Upgrade to send Notes" else "Add a message"
                val intent = Intent()
                // Writes the message type to standard output as a debug trace.
                println("reply dialog with message $messageType")
                intent.setClass(requireContext(), SendReplyActivity::class.java)
                intent.putExtra("FROM_DESTINATION", fromDestination)
                intent.putExtra("SEND_REPLY_REFID", refId)
                intent.putExtra("SEND_REPLY_ANSWERID", answerId)
                intent.putExtra("SEND_REPLY_QUESTIONID", questionId)
                intent.putExtra("SEND_REPLY_AUDIOURL", audioUrl)
                // notes_left is read again with 0 as the fallback. SendReplyActivity gets the
                // count separately from the hint.
                intent.putExtra("SEND_REPLY_INVITESLEFT", homeViewModel.ownInfo?.notes_left ?: 0)
                // The enum is sent as its name and turned back with MessageType.valueOf in
                // onActivityResult.
                intent.putExtra("SEND_REPLY_MESSAGETYPE", messageType.toString())
                audioFilePath?.let {
                    intent.putExtra("SEND_REPLY_AUDIOFILEPATH", Uri.fromFile(audioFilePath).toString())
                }
                intent.putExtra("SEND_REPLY_QUESTION", question)
                intent.putExtra("SEND_REPLY_ANSWER", answer)
                intent.putExtra("SEND_REPLY_IMAGE", imageUrl)
                intent.putExtra("SEND_REPLY_IMAGE_PROMPT", imagePrompt)
                intent.putExtra("SEND_REPLY_IMAGE_PROMPT_ID", promptId)
                intent.putExtra("SEND_REPLY_HINT", hint)
                intent.putExtra(
                    "HAS_SELECT_SUBSCRIPTION",
                    homeViewModel.hasSelectSubscription
                )

                // The 99 here must match the requestCode check in onActivityResult.
                startActivityForResult(intent, 99)
            }
        }
    }

    /**
     * Handles only requestCode 99 with resultCode 100 and non-null data. SendReplyActivity must
     * send back every extra listed below, because each is asserted non-null. The type string must
     * be a valid MessageType name, or valueOf throws IllegalArgumentException.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 99 && resultCode == 100 && data != null) {
            val message = data.getStringExtra("SEND_REPLY_MESSAGE")
            val refId = data.getStringExtra("SEND_REPLY_REFID")
            val messageTypeString = data.getStringExtra("SEND_REPLY_MESSAGETYPE")
            val messageType = MessageType.valueOf(messageTypeString!!)
            val questionId = data.getStringExtra("SEND_REPLY_QUESTIONID")
            val answerId = data.getStringExtra("SEND_REPLY_ANSWERID")
            val audioUrl = data.getStringExtra("SEND_REPLY_AUDIOURL")
            val imageUrl = data.getStringExtra("SEND_REPLY_IMAGE")
            val promptId = data.getStringExtra("SEND_REPLY_IMAGE_PROMPT_ID")
            val boughtFrom = data.getStringExtra("FROM_DESTINATION")
            // These bare !! statements throw on a missing extra. After them Kotlin smart-casts
            // each local to non-null, which the map puts below rely on.
            refId!!
            message!!
            answerId!!
            questionId!!
            audioUrl!!
            imageUrl!!
            promptId!!
            boughtFrom!!

            // With no notes left and no select subscription, the note is not sent and the user is
            // routed to a purchase screen instead.
            if ((homeViewModel.ownInfo?.notes_left ?: 0) <= 0 && !homeViewModel.hasSelectSubscription) {
                // fromDestination values map to purchase-source keys. For example, "Select"
                // becomes "select_tab", while "Invites", "Chat" and "Menu" fall to "".
                val from = when (boughtFrom) {
                    "Requested" -> "your_likes"
                    "Select" -> "select_tab"
                    "Passed" -> "recent_passes"
                    else -> ""
                }
                val ownInfo = homeViewModel.ownInfo
                val direction: NavDirections =
                    if (ownInfo != null && !ownInfo.show_buy_extra_invites_popup && !homeViewModel.isPremium) {
                        BuySubscription(1, from)
                    } else {
                        eventLogger.logEvent("purchase_notes", true)
                        StartBuyExtraNotes(from)
                    }
                navController.navigate(direction)
            } else {
                homeViewModel.ownInfo?.let {
                    // A note is counted as spent locally before SendNoteCoroutine runs. For
                    // example, notes_left 3 becomes 2.
                    it.notes_left -= 1
                }
                // Drops the head of the shared discover list whenever a note is sent from this
                // screen, whatever the origin.
                val discoverUsers = homeViewModel.discoverResponse?.users
                if (!discoverUsers.isNullOrEmpty()) {
                    homeViewModel.discoverResponse?.users?.removeFirst()
                }
                // The request body grows with the message type. Icebreakers add answer_id. Audio
                // prompts add question_id and audio_url. Image messages add image_url only when it
                // is non-empty, and prompt_id only when it parses to an integer above 0.
                val params = HashMap<String, Any>()
                params["ref"] = refId
                params["reply_message"] = message
                params["invitation_type"] = messageType.toString()
                // Types are compared by their string names, the same form used in the intent
                // extras.
                if (messageType.toString() == MessageType.icebreaker.toString())
                    params["answer_id"] = answerId
                if (messageType.toString() == MessageType.audio_prompt.toString()) {
                    params["question_id"] = questionId
                    params["audio_url"] = audioUrl

                }
                if (messageType.toString() == MessageType.image_message.toString() && imageUrl.isNotEmpty()) {
                    params["image_url"] = imageUrl
                    // isNotEmpty is checked first so toInt only sees a non-empty string; a
                    // non-numeric value still throws NumberFormatException. For example, "7" is
                    // sent and "0" is left out.
                    if (promptId.isNotEmpty() && promptId.toInt() > 0) {
                        params["prompt_id"] = promptId
                    }
                }

                // The send runs in a lifecycle-bound coroutine. SendNoteCoroutine gets the params,
                // the type and the origin string.
                lifecycleScope.launchWhenCreated { SendNoteCoroutine(this@ViewProfileFragment, params, messageType, boughtFrom).send() }
            }
        }
    }

    /**
     * Plays a two-stage overlay over the profile: the action drawable moves up for 500 ms, then
     * fades out for 200 ms, about 700 ms in total. When the fade ends the action layout is
     * restored and the flow goes on. With loadMore the next profile is shown; otherwise the
     * profile is removed from recentPasses or requestedUsers.
     */
    fun playActionAnimation(resId: Int, loadMore: Boolean) {
        adapter?.setPlaybackEnabled(true)
        // Whether the action layout was visible is recorded before hiding it, so it is shown again
        // only if it was visible before.
        val actionLayoutVisible = binding!!.profileActionLayout.visibility == View.VISIBLE
        binding!!.profileActionLayout.visibility = View.GONE
        binding!!.animationBackground.visibility = View.VISIBLE

        val interpolator = AccelerateDecelerateInterpolator()
        // An AlphaAnimation that fades the drawable from fully opaque to fully transparent,
        // whatever its name says.
        val scaleAnimation = AlphaAnimation(1.0f, 0.0f)
        scaleAnimation.interpolator = interpolator
        scaleAnimation.duration = 200
        // Copied into a read-only local that the listener object captures.
        val finalActionLayoutVisible: Boolean = actionLayoutVisible
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {

                // Runs after the fade, so the overlay stays up until both stages have played.
                binding!!.animationBackground.visibility = View.GONE
                if (finalActionLayoutVisible) {
                    binding!!.profileActionLayout.visibility = View.VISIBLE
                }
                if (loadMore)
                    showNextProfile()
                else {
                    // Recent passes: the current profile is found by ref and removed, and passes
                    // are flagged for reload while requests are not. If the list is now empty the
                    // screen closes; otherwise the index is clamped and that profile is shown. For
                    // example, removing index 2 of 3 clamps to min(2, 1) = 1.
                    if (fromDestination == "Passed") {
                        homeViewModel.recentPasses?.users?.let { users ->
                            passIndex = users.indexOfFirst { it.general_information.ref == currentProfile.general_information.ref }
                            // Removal relies on the ref being in the list; indexOfFirst returns -1
                            // when it is not.
                            homeViewModel.recentPasses?.users?.removeAt(passIndex)
                            homeViewModel.shouldReloadPasses = true
                            homeViewModel.shouldReloadRequests = false
                            if (homeViewModel.recentPasses?.users.isNullOrEmpty()) {
                                navController.popBackStack()
                                return
                            }
                            passIndex = min(passIndex, homeViewModel.recentPasses?.users?.lastIndex ?: 0)
                            // If the list became null, ?: return leaves onAnimationEnd without
                            // binding.
                            currentProfile = homeViewModel.recentPasses?.users?.get(passIndex) ?: return
                            bindProfile()
                            val slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up)
                            binding!!.profileRv.startAnimation(slideUp)
                        }
                    } else {
                        // Requested users: the same ref lookup and removal. When the list empties,
                        // the next page is requested with whichever of the two cursors is
                        // non-empty and RequestedUsersHandler takes the response. With both
                        // cursors null the screen closes instead.
                        homeViewModel.requestedUsers?.users?.let { users ->
                            passIndex = users.indexOfFirst { it.general_information.ref == currentProfile.general_information.ref }
                            homeViewModel.requestedUsers?.users?.removeAt(passIndex)

                            if (homeViewModel.requestedUsers?.users.isNullOrEmpty()) {
                                // The != null test decides whether to fetch, while the params
                                // include only cursors that are also non-empty. A page can
                                // therefore be requested with an empty map.
                                if (homeViewModel.requestedUsers?.nextCursor_1 != null || homeViewModel.requestedUsers?.nextCursor_2 != null) {
                                    val params = HashMap<String, String>()
                                    if (!homeViewModel.requestedUsers?.nextCursor_1.isNullOrEmpty())
                                        params["nextCursor_1"] = homeViewModel.requestedUsers?.nextCursor_1!!
                                    if (!homeViewModel.requestedUsers?.nextCursor_2.isNullOrEmpty())
                                        params["nextCursor_2"] = homeViewModel.requestedUsers?.nextCursor_2!!

                                    viewProfileViewModel.repository.getRequestedUsers(params)
                                        .asLiveData().observe(viewLifecycleOwner, RequestedUsersHandler(this@ViewProfileFragment))

                                } else {
                                    navController.popBackStack()
                                }
                            } else {
                                // As with passes, the index is clamped to the new last index
                                // before the profile is shown.
                                passIndex = min(passIndex, homeViewModel.requestedUsers?.users?.lastIndex ?: 0)
                                currentProfile =
                                    homeViewModel.requestedUsers?.users?.get(passIndex) ?: return
                                bindProfile()
                                val slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up)
                                binding!!.profileRv.startAnimation(slideUp)
                            }
                        }
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })

        // Absolute pixel offsets: x stays at 0 and y goes from 50 to -70, so the image rises 120
        // px.
        val moveToTop = TranslateAnimation(
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 50f,
            Animation.ABSOLUTE, -70f
        )

        moveToTop.duration = 500
        moveToTop.interpolator = interpolator
        moveToTop.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // Chains the stages: the fade begins only when the move ends, and the fade's own
                // listener then drives navigation.
                binding!!.animationImage.startAnimation(scaleAnimation)

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        // The drawable is set before the move starts, so the first frame already shows the chosen
        // action image.
        binding!!.animationImage.setImageDrawable(
            ResourcesCompat.getDrawable(
                requireActivity().resources, resId, null
            )
        )
        binding!!.animationImage.startAnimation(moveToTop)
    }

    /**
     * Rebuilds the whole screen for currentProfile. It preloads header images for the next queued
     * profile, turns discover_profile_order into recycler items, builds a new adapter and starts
     * audio downloads. It then fixes fromDestination, sets which action buttons are visible and
     * installs a scroll listener that shows the toolbar name.
     */
    fun bindProfile() {

        // Header preload for invites. The likes list takes the item after currentIndex; the
        // invites queue takes index 1 because the current profile is at index 0.
        if (args.isFromInvites)
            homeViewModel.invitesResponse?.let { invites ->
                if (args.isFromLikes) {
                    invites.users?.let {
                        // The next item must exist. For example, currentIndex 0 needs at least 2
                        // users.
                        if (it.size > currentIndex + 1)
                            loadHeaderImages(homeViewModel.invitesResponse!!.users[currentIndex + 1].photos)
                    }
                } else {
                    invites.invites?.let {
                        if (it.size > 1)
                            loadHeaderImages(homeViewModel.invitesResponse!!.invites[1].photos)
                    }
                }
            }

        val profile = currentProfile

        recyclerItems.clear()

        // Both values are reset so the scroll listener measures the new profile's layout from the
        // top.
        scrollThreshold = -1
        scrollY = 0
        var discoverProfileOrder = profile.discover_profile_order
        // Used when the server sends no order. It is a mutable list so "invite" can be inserted
        // below. "add_detail" is absent here, so that card appears only when the server's order
        // lists it.
        if (discoverProfileOrder.isNullOrEmpty()) {
            discoverProfileOrder = mutableListOf(
                "name",
                "photo_1",
                "audio",
                "prompt_1",
                "my_basics",
                "photo_2",
                "settles",
                "prompt_2",
                "photo_3",
                "old_work",
                "prompt_3",
                "photo_4"
            )
        }

        // The profile's own order list receives the "invite" entry
        if (profile.request_object != null && !discoverProfileOrder.contains("invite"))
            // The entry goes at index 0 so the request card comes first. Because the profile's own
            // list is changed, the contains check stops a second insert when the same profile is
            // bound again.
            discoverProfileOrder.add(0, "invite")
        binding!!.userNameTop.text = profile.general_information.first_name.toString()
        binding!!.userNameVerified.isVisible = profile.is_verified
        binding!!.toolbarThreeDots.setOnClickListener(ViewProfileReportListener(this))
        // Each entry adds its card only when the profile has the data; entries with no match add
        // nothing. "name" is the one entry that adds two items, viewType 12 and then viewType 1,
        // with the same content.
        for (orderEntry in discoverProfileOrder) {
            when (orderEntry) {

                "invite" -> {
                    if (profile.request_object != null) {
                        val request_object = profile.request_object
                        recyclerItems.add(
                            RecyclerViewType(
                                viewType = 0,
                                request_object = request_object
                            )
                        )
                    }
                }

                "audio" -> {
                    if (profile.audio_prompt != null) {
                        val audio_prompt = profile.audio_prompt
                        recyclerItems.add(
                            RecyclerViewType(
                                viewType = 6,
                                audio_prompt = audio_prompt
                            )
                        )
                    }
                }

                "name" -> {

                    // Work and education are copied into builders, and each stays empty when its
                    // field is null.
                    val atWork = StringBuilder()
                    val last = StringBuilder()
                    val partial_work = profile.partial_work

                    if (partial_work != null) {
                        if (partial_work.work != null)
                            atWork.append(partial_work.work)
                        if (partial_work.education != null)
                            last.append(partial_work.education)
                    }

                    // The viewType 12 item is the one the scroll listener finds to set
                    // scrollThreshold.
                    recyclerItems.add(
                        RecyclerViewType(
                            viewType = 12,
                            name = ProfileNameRv(
                                name = profile.general_information.first_name
                                    ?: "",
                                age = profile.general_information.age.toString(),
                                isVerifed = profile.is_verified,
                                atWork = atWork.toString(),
                                formerly = last.toString(),
                                showCrown = !args.isOwnProfile
                            )
                        )
                    )

                    recyclerItems.add(
                        RecyclerViewType(
                            viewType = 1,
                            name = ProfileNameRv(
                                name = profile.general_information.first_name
                                    ?: "",
                                age = profile.general_information.age.toString(),
                                isVerifed = profile.is_verified,
                                atWork = atWork.toString(),
                                formerly = last.toString(),
                                showCrown = !args.isOwnProfile
                            )
                        )
                    )
                }

                "my_basics" ->
                    recyclerItems.add(
                        RecyclerViewType(
                            viewType = 3,
                            my_basics = UiUtils.getBasics(
                                profile
                            )
                        )
                    )

                "old_work" ->
                    if (profile.old_work_v1 != null)
                        recyclerItems.add(
                            RecyclerViewType(
                                viewType = 5,
                                old_works = UiUtils.getOldWorks(
                                    profile
                                )
                            )
                        )

                "settles" -> {

                    // continue moves straight to the next order entry, so a blank settle adds no
                    // card.
                    if (profile.general_information.settle?.name.isNullOrEmpty())
                        continue

                    val settles = profile.general_information.settle!!.name

                    recyclerItems.add(
                        RecyclerViewType(
                            viewType = 8,
                            settles = settles
                        )
                    )
                }

                "add_detail" -> {

                    // Built from the viewer's own ownInfo, not from the profile shown. It is
                    // skipped while ownInfo is null.
                    homeViewModel.ownInfo?.let {
                        recyclerItems.add(
                            RecyclerViewType(
                                viewType = 10,
                                add_details = UiUtils.getAddDetails(
                                    it
                                )
                            )
                        )
                    }

                }

                "photo_1" -> {
                    // Only the first photo carries the distance and faith text; photos 2 to 4 pass
                    // "".
                    if (profile.photos.isNotEmpty())
                        recyclerItems.add(
                            RecyclerViewType(
                                viewType = 2,
                                profile_image_rv = ProfileImageRV(
                                    selfieImage = profile.photos[0].photo
                                        ?: "",
                                    distanceFaith = profile.userDistanceandfaith,
                                    profileImageAlt = profile.photos[0].prompt
                                        ?: ""
                                )
                            )
                        )
                }

                "prompt_1" -> {
                    // Each prompt entry needs the icebreaker list to reach that position, and its
                    // question_id must not be 0. For example, prompt_2 needs size of at least 2
                    // and item 1's question_id not 0.
                    if (profile.icebreakers != null && profile.icebreakers?.size!! >= 1) {
                        if (profile.icebreakers?.get(0)?.question_id != 0) {
                            val iceBreaker = profile.icebreakers?.get(0)

                            recyclerItems.add(
                                RecyclerViewType(
                                    viewType = 9,
                                    icebreaker = iceBreaker
                                )
                            )
                        }
                    }
                }

                "photo_2" -> {
                    // Unlike photo_1, the later photos assert their URL non-null with !! instead
                    // of using "".
                    if (profile.photos.isNotEmpty() && profile.photos.size >= 2) {
                        recyclerItems.add(
                            RecyclerViewType(
                                viewType = 2,
                                profile_image_rv = ProfileImageRV(
                                    selfieImage = profile.photos[1].photo!!,
                                    distanceFaith = "",
                                    profileImageAlt = profile.photos[1].prompt
                                        ?: ""
                                )
                            )
                        )
                    }
                }

                "prompt_2" -> {
                    if (profile.icebreakers != null && profile.icebreakers?.size!! >= 2) {
                        if (profile.icebreakers?.get(1)?.question_id != 0)
                            recyclerItems.add(
                                RecyclerViewType(
                                    viewType = 9,
                                    icebreaker = profile.icebreakers?.get(1)
                                )
                            )
                    }
                }

                "photo_3" -> {
                    if (profile.photos.isNotEmpty() && profile.photos.size >= 3) {
                        recyclerItems.add(
                            RecyclerViewType(
                                viewType = 2,
                                profile_image_rv = ProfileImageRV(
                                    selfieImage = profile.photos[2].photo!!,
                                    distanceFaith = "",
                                    profileImageAlt = profile.photos[2].prompt
                                        ?: ""
                                )
                            )
                        )
                    }
                }

                "prompt_3" -> {
                    if (profile.icebreakers != null && profile.icebreakers?.size!! >= 3) {
                        if (profile.icebreakers?.get(2)?.question_id != 0)
                            recyclerItems.add(
                                RecyclerViewType(
                                    viewType = 9,
                                    icebreaker = profile.icebreakers?.get(2)
                                )
                            )
                    }
                }

                "photo_4" -> {
                    if (profile.photos.isNotEmpty() && profile.photos.size >= 4) {
                        recyclerItems.add(
                            RecyclerViewType(
                                viewType = 2,
                                profile_image_rv = ProfileImageRV(
                                    selfieImage = profile.photos[3].photo!!,
                                    distanceFaith = "",
                                    profileImageAlt = profile.photos[3].prompt
                                        ?: ""
                                )
                            )
                        )
                    }
                }
            }
        }
        // The trailing options row is always added last. report_block is true unless the viewer is
        // looking at their own profile.
        val list = ArrayList<Pair<String, Boolean>>()
        list.add(Pair("self_verify", false))
        list.add(Pair("report_block", !args.isOwnProfile))
        recyclerItems.add(RecyclerViewType(viewType = 4, discover = list))
        val profileRv = binding!!.profileRv
        // A new layout manager and adapter are made on every bind, so scroll position and view
        // state start fresh.
        val linearLayoutManager = LinearLayoutManager(profileRv.context)
        profileRv.layoutManager = linearLayoutManager
        // The third flag is true unless the screen came from invites, chat or the viewer's own
        // profile. The click handler is bound to this specific profile.
        adapter = ProfileAdapter(
            profileRv.context,
            recyclerItems,
            !(args.isFromInvites || args.isOwnProfile || args.isFromChat),
            false,
            ProfileItemClickHandler(this, profile)
        )
        adapter!!.setPlaybackEnabled(true)

        // When the request is an audio prompt, its message is passed to downloadAudio as the
        // source and saved into a new cache file named with the current millisecond.
        // ProfileImageSelectedHandler then gets the list and that file.
        if (profile.request_object?.invitation_type.equals(MessageType.audio_prompt.toString()) && !profile.request_object?.message.isNullOrEmpty()) {
            val destinationFile = CacheFileUtils.createFile(
                requireContext(),
                "DownloadedAudio" + Date().time
            )
            viewProfileViewModel.downloadAudio(
                profile.request_object!!.message!!, destinationFile.path
            ).observe(viewLifecycleOwner, ProfileImageSelectedHandler(this, profileRv, destinationFile))
        }

        // The profile's own audio prompt is downloaded separately into its own timestamped file,
        // and ProfileImageClearedHandler gets the result.
        if (!profile.audio_prompt?.audio_url.isNullOrEmpty()) {
            val destinationFile = CacheFileUtils.createFile(
                requireContext(),
                "DownloadedAudio" + Date().time
            )
            viewProfileViewModel.downloadAudio(
                profile.audio_prompt!!.audio_url!!, destinationFile.path
            ).observe(viewLifecycleOwner, ProfileImageClearedHandler(this, profileRv, destinationFile))
        }

        profileRv.adapter = adapter
        // A pool size of 0 for viewType 2 means photo views are not kept for reuse.
        profileRv.recycledViewPool.setMaxRecycledViews(2, 0)

        // The checks run in order, so the screen source wins over profile state. For example, a
        // select profile with has_passed true becomes "Passed", not "Select". playActionAnimation
        // uses the value to pick which list to edit, and onActivityResult uses it to pick the
        // purchase source.
        fromDestination =
            if (args.isFromInvites)
                "Invites"
            else if (args.isFromChat)
                "Chat"
            else if (currentProfile.has_sent_like)
                "Requested"
            else if (currentProfile.has_passed)
                "Passed"
            else if (args.isFromSelect)
                "Select"
            else "Menu"
        val vb = binding!!
        // The select buttons show only for select. Invites show match and pass; chat and own
        // profile hide the action layout; any other source hides match, pass and the action
        // layout.
        if (args.isFromSelect)
            vb.selectActionLayout.visibility = View.VISIBLE
        else
            vb.selectActionLayout.visibility = View.GONE
        if (args.isOwnProfile)
            vb.profileActionLayout.visibility = View.GONE

        if (args.isFromInvites) {
            vb.match.visibility = View.VISIBLE
            vb.pass.visibility = View.VISIBLE
        } else if (args.isFromChat)
            vb.profileActionLayout.visibility = View.GONE
        else {
            vb.match.visibility = View.GONE
            vb.pass.visibility = View.GONE
            vb.profileActionLayout.visibility = View.GONE
        }

        // Listeners are set again on every bind, replacing the earlier ones. Pass and select-pass
        // share the same listener type.
        vb.match.setOnClickListener(ViewProfileClickListener(this))
        vb.selectLike.setOnClickListener(ProfileLikeClickListener(this))
        vb.selectPass.setOnClickListener(ProfilePassClickListener(this))

        vb.pass.setOnClickListener(ProfilePassClickListener(this))

        // The fallback threshold is 150 dp for invites that are not likes and 56 dp otherwise. It
        // applies only when the name header view is not laid out at measuring time.
        val threshold = if (args.isFromInvites && !args.isFromLikes)
            UiUtils.dpToPx(150, requireContext())
        else
            UiUtils.dpToPx(56, requireContext())
        // Clearing first stops listeners from piling up across binds, which would add dy more than
        // once.
        vb.profileRv.clearOnScrollListeners()

        vb.profileRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollY += dy
                // Measured once per bind, on the first scroll: the top of the viewType 12 view
                // plus 50 dp. For example, a top of 300 px with 50 dp equal to 150 px gives 450.
                // If that view is not attached the fallback is used.
                if (scrollThreshold == -1) {
                    val index = recyclerItems.indexOfFirst { it.viewType == 12 }
                    val layoutManager = binding!!.profileRv.layoutManager as LinearLayoutManager
                    scrollThreshold = layoutManager.findViewByPosition(index)?.let {
                        it.top + UiUtils.dpToPx(50, requireContext())
                    } ?: threshold

                }
                // At or past the threshold the toolbar shows the name, the verified badge when the
                // profile is verified, and the three dots unless it is the viewer's own profile.
                if (scrollY >= scrollThreshold) {
                    vb.userNameTop.isVisible = true
                    vb.userNameVerified.isVisible = currentProfile.is_verified
                    vb.toolbarThreeDots.isVisible = !args.isOwnProfile
                } else {
                    vb.userNameTop.isVisible = false
                    vb.userNameVerified.isVisible = false
                    vb.toolbarThreeDots.isVisible = false
                }

            }
        })
    }

    /**
     * Loads up to four photos into the hidden header images, each with fit, centerCrop, no fade
     * and 16 dp rounded corners. Photo i is loaded only when the list has more than i items, and
     * each view is set to half the screen height. The callbacks do nothing.
     */
    fun loadHeaderImages(photos: List<Image>) {
        if (photos.isNotEmpty()) {
            val dummyImage1 = binding!!.dummyImage1
            Picasso.get().load(photos[0].photo).fit().centerCrop().noFade()
                .placeholder(R.drawable.background_image_radius_27).transform(
                    RoundedCornersTransformation(UiUtils.dpToPx(16, requireContext()), 0)
                ).into(dummyImage1, object : Callback {
                    override fun onError(e: Exception?) {

                    }

                    override fun onSuccess() {

                    }
                })
            // Changes the height on the existing params, then assigns them back so the view
            // requests a new layout.
            dummyImage1.layoutParams = dummyImage1.layoutParams.apply {
                height = (UiUtils.screenHeight * 0.5).toInt()
            }

            if (photos.size > 1) {
                val dummyImage2 = binding!!.dummyImage2
                Picasso.get().load(photos[1].photo).fit().centerCrop().noFade()
                    .placeholder(R.drawable.background_image_radius_27).transform(
                        RoundedCornersTransformation(UiUtils.dpToPx(16, requireContext()), 0)
                    ).into(dummyImage2, object : Callback {
                        override fun onError(e: Exception?) {

                        }

                        override fun onSuccess() {

                        }
                    })
                dummyImage2.layoutParams = dummyImage2.layoutParams.apply {
                    height = (UiUtils.screenHeight * 0.5).toInt()
                }
            }

            if (photos.size > 2) {
                val dummyImage3 = binding!!.dummyImage3
                Picasso.get().load(photos[2].photo).fit().centerCrop().noFade()
                    .placeholder(R.drawable.background_image_radius_27).transform(
                        RoundedCornersTransformation(UiUtils.dpToPx(16, requireContext()), 0)
                    ).into(dummyImage3, object : Callback {
                        override fun onError(e: Exception?) {

                        }

                        override fun onSuccess() {

                        }
                    })
                dummyImage3.layoutParams = dummyImage3.layoutParams.apply {
                    height = (UiUtils.screenHeight * 0.5).toInt()
                }
            }

            if (photos.size > 3) {
                val dummyImage4 = binding!!.dummyImage4
                Picasso.get().load(photos[3].photo).fit().centerCrop().noFade()
                    .placeholder(R.drawable.background_image_radius_27).transform(
                        RoundedCornersTransformation(UiUtils.dpToPx(16, requireContext()), 0)
                    ).into(dummyImage4, object : Callback {
                        override fun onError(e: Exception?) {

                        }

                        override fun onSuccess() {

                        }
                    })
                dummyImage4.layoutParams = dummyImage4.layoutParams.apply {
                    height = (UiUtils.screenHeight * 0.5).toInt()
                }
            }

        }
    }

    /**
     * After this any binding!! throws. Observers tied to viewLifecycleOwner are removed, but
     * lifecycleScope coroutines belong to the fragment and are not cancelled here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null // Ensure binding is reset when the view is destroyed to prevent memory leaks
    }

    /**
     * Playback is turned off when the screen stops. bindProfile and each action turn it back on.
     */
    override fun onStop() {
        super.onStop()
        adapter?.setPlaybackEnabled(false)
    }

    /**
     * The order matters. Binding and navController must exist before loadProfile, which may pop.
     * Positions are seeded before the shouldAdvance step uses them. Fragment fields such as
     * shouldAdvance keep their values when only the view is rebuilt.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = ViewProfileFragmentBinding.bind(view)
        navController = findNavController()

        // Clickability follows loadingState, and a null value counts as true.
        homeViewModel.loadingState.observe(viewLifecycleOwner) { ViewProfileClickableToggle(this)(it != false) }
        // Both positions are reset from the arguments each time the view is created, before any
        // advance below.
        listPosition = args.selectPosition
        currentIndex = args.likesIndex

        WindowInsetsControllerCompat(requireActivity().window, binding!!.root).apply {
            isAppearanceLightStatusBars = true
        }
        requireActivity().window.statusBarColor = ResourcesCompat.getColor(resources, R.color.f_six, null)

        loadProfile()

        // On return from reporting a select profile, listPosition is raised so showNextProfile
        // removes the reported one. For example, selectPosition 4 becomes 5 and index 4 is
        // removed. This runs right after loadProfile starts, which may bind separately.
        if (shouldAdvance) {
            if (args.isFromSelect) {
                listPosition += 1
            }
            shouldAdvance = false
            showNextProfile()
            // Scrolls the new profile's list to its first item.
            binding!!.profileRv.scrollToPosition(0)
        }

        // The back button's behaviour is in ViewProfileNavigateClickListener, bound to this
        // fragment.
        binding!!.backButton.setOnClickListener(ViewProfileNavigateClickListener(this))

    }

}
