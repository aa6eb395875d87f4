/*
 * Runs a one-to-one chat over PubNub. ChatFragment reads its navigation arguments through
 * ChatFragmentArgs, copies account state from the activity-wide HomeViewModel into its own
 * ChatViewModel, fetches history in pages of 25 and takes live messages through the ChatListener
 * callbacks, dropping duplicates by timetoken. Text goes out through PubNub once the chat is open,
 * or through the backend as a chat request; calls are started through the backend and then open
 * the call screen. The small classes before it carry the arguments, the subscription offer, a
 * preference store and a do-nothing action.
 */
package com.brirafen.app.ui.home

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppInfoProvider
import app.analytics.ChatListener
import app.analytics.ChatPublishCallback
import app.analytics.EventLogger
import app.analytics.FetchMessagesCallback
import app.analytics.PubnubManager
import app.analytics.UiUtils
import app.chat.matches.ChatAdapter
import app.chat.navigation.ChatDirections
import app.databinding.ChatFragmentBinding
import app.ui.dialogs.GenericBottomDialog
import app.ui.home.actions.*
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.chat.ChatMessage
import com.brirafen.app.data.response.pubnub.PNFetchMessage
import com.brirafen.app.data.response.pubnub.PNMessage
import com.brirafen.app.data.response.pubnub.PubnubChannelMetadata
import com.brirafen.app.viewmodels.ChatViewModel
import com.brirafen.app.viewmodels.HomeViewModel
import com.google.firebase.database.FirebaseDatabase
import com.ixtarel.app.R
import com.pubnub.api.models.consumer.PNBoundedPage
import kotlinx.coroutines.launch
import java.time.Instant
import javax.inject.Inject

/** The arguments of start_chat (ChatDirections.StartChat). */
class ChatFragmentArgs(b: Bundle) {
    /**
     * Every value is read once from the bundle when the object is built: absent strings become
     * empty, an absent conversation_id becomes -1 and absent booleans false.
     */
    @JvmField val name = b.getString("partner_name") ?: ""
    val partnerRefId = b.getString("partner_ref_id") ?: ""
    val partnerAvatar = b.getString("partner_avatar") ?: ""
    val conversationId = b.getInt("conversation_id", -1)
    val isVerified = b.getBoolean("is_verified")
    val canSendMessage = b.getBoolean("can_send_message")
    val hasSubscription = b.getBoolean("has_subscription")
    /**
     * A kind of call counts as available only when both sides have it on; if either flag is absent
     * the result is false.
     */
    val videoCalls = b.getBoolean("other_video_call_anabled") && b.getBoolean("own_video_call_anabled")
    val audioCalls = b.getBoolean("other_audio_call_anabled") && b.getBoolean("own_audio_call_anabled")
    val channelId = b.getString("channnel_id") ?: ""
}

/** The chat's subscription offer (upgrade dialog of the call button). */
class BuySubscriptionAction(private val fragment: ChatFragment) : () -> Unit {
    /**
     * Opens the subscription purchase with arguments 1 and "chat"; fragment.navController is
     * lateinit, so this must run after onViewCreated has set it.
     */
    override fun invoke() = fragment.navController.navigate(ChatDirections.BuySubscription(1, "chat"))
}

class ChatUser(val username: String)

class ChatPreferences(private val context: Context) {
    /**
     * Each call opens the private "chat" preferences file and writes with apply, so the value
     * reaches disk asynchronously after the call returns.
     */
    fun putBoolean(key: String, value: Boolean) = context.getSharedPreferences("chat", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
}

/**
 * A shared action that does nothing, for places that need a () -> Unit.
 */
object ChatNoopAction : () -> Unit {
    override fun invoke() {}
}

/** A conversation with one match over PubNub: history, send and receive, calls, profile, report and unmatch. */
class ChatFragment : BaseFragment(R.layout.chat_fragment), ChatListener {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var binding: ChatFragmentBinding
    lateinit var navController: NavController
    lateinit var chatAdapter: ChatAdapter
    /**
     * These injected fields are lateinit, so reading one before injection has filled it throws.
     */
    @Inject lateinit var dataStore: DataStore
    @Inject lateinit var eventLogger: EventLogger
    @Inject lateinit var appInfo: AppInfoProvider
    /**
     * chatViewModel lives as long as this fragment, homeViewModel as long as the activity;
     * onViewCreated copies what the chat needs from the second into the first.
     */
    val chatViewModel: ChatViewModel by viewModels()
    val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * Lazy so the bundle is read on first use, once the fragment has its arguments;
     * requireArguments throws if none were set.
     */
    val navArgs by lazy { ChatFragmentArgs(requireArguments()) }
    val refId get() = navArgs.partnerRefId
    /**
     * One dialog instance reused for every unmatch prompt; its texts and click handler are set
     * again just before each showing.
     */
    val genericBottomDialog by lazy { GenericBottomDialog() }
    /**
     * Built anew on each read from the home view model's first name, empty when that is null.
     */
    val currentUser get() = ChatUser(homeViewModel.firstName ?: "")
    /**
     * ChatAdapter receives this same list in onViewCreated, so rows are shown by changing it in
     * place; the list itself is never replaced.
     */
    @JvmField val messages = ArrayList<ChatMessage>()
    /**
     * Timetokens of messages already shown; add and the older-page insert skip any message whose
     * timetoken is here, and publishMessage records the timetoken of each message it sends
     * successfully so a later copy with that timetoken is skipped.
     */
    private val timetokens = HashSet<Long>()
    /** Timetoken of the earliest message fetched (FetchMessagesCallback's); null when none is older. */
    private var earliestTimetoken: Long? = null
    /**
     * Set by fetchOlder and cleared by the fetch callback's first handler, so at most one
     * older-page fetch runs at a time.
     */
    private var isLoadingOlder = false
    /**
     * Created in onViewCreated from the binding; started at each fetch and cancelled when the
     * fetch callback's first handler runs.
     */
    private lateinit var errorTimer: ErrorTimeoutTimer
    /**
     * Kept so onDestroyView removes the very listener instance it added.
     */
    private var onlineListener: ChatValueListener? = null
    /**
     * False until a history fetch has called back; it decides whether fetchHistory treats a fetch
     * as the first one and whether onSubscribed fetches at all.
     */
    @JvmField var isReady = false
    @JvmField var clicksEnabled = true
    @JvmField var isActive = false
    @JvmField var hasCallPermissions = false
    @JvmField var permissionsGranted = false
    /**
     * callFeatureEnabled and callAvailable are filled by the audio and video buttons just before
     * CallButtonClickListener runs, so they always describe the button just tapped.
     */
    @JvmField var callFeatureEnabled = false
    @JvmField var callAvailable = false
    @JvmField var isExpanded = false
    @JvmField var isProfileLoaded = false
    /**
     * Registered as a field initializer because an activity result launcher must be registered
     * before the fragment is started; the granted map goes to ChatPermissionResultListener.
     */
    @JvmField val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { ChatPermissionResultListener(this).onActivityResult(it) }

    /** The "chat_sent" flag store of the chat-request buttons. */
    val preferences get() = ChatPreferences(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = ChatFragmentBinding.bind(view)
        errorTimer = ErrorTimeoutTimer(binding)
        navController = findNavController()
        // Copies the account state the chat needs from the shared HomeViewModel; isPremium is set
        // before canSendChat because canSendChat reads it.
        chatViewModel.ownInfo = homeViewModel.ownInfo
        chatViewModel.isPremium = navArgs.hasSubscription || homeViewModel.hasPremiumSubscription
        chatViewModel.isPremiumPlus = homeViewModel.hasPlusSubscription
        // A user may chat when verified or premium, e.g. an unverified user whose arguments carry
        // has_subscription true still gets canSendChat true.
        chatViewModel.canSendChat = navArgs.isVerified || chatViewModel.isPremium
        chatViewModel.channelGroups = homeViewModel.pubnubChannelGroups
        chatViewModel.isSubscribed = homeViewModel.isConnected
        binding.partnerName.text = navArgs.name
        chatAdapter = ChatAdapter(requireContext(), messages)
        // stackFromEnd keeps a short conversation pinned to the bottom, next to the input.
        binding.chatRv.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        binding.chatRv.adapter = chatAdapter
        binding.chatRv.addOnLayoutChangeListener(ChatRecyclerLayoutListener(binding.chatRv, this))
        binding.chatRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy below zero is an upward scroll; once the list cannot scroll further up, the
                // top is reached and the older page is asked for, and fetchOlder ignores repeats
                // while one is loading.
                if (dy < 0 && !recyclerView.canScrollVertically(-1)) fetchOlder()
            }
        })
        // Exactly one of the input row and the call request row is visible, chosen by the
        // can_send_message argument.
        binding.messageLayout.visibility = if (navArgs.canSendMessage) View.VISIBLE else View.GONE
        binding.callRequestLayout.visibility = if (navArgs.canSendMessage) View.GONE else View.VISIBLE
        binding.sendButton.setOnClickListener(ChatSendClickListener(this))
        binding.chatRequestButton.setOnClickListener(ChatSendOrBuyClickListener(this))
        binding.backButton.setOnClickListener(KeyboardHideClickListener(this, binding))
        binding.profileButton.setOnClickListener(ChatProfileOpenClickListener(this))
        binding.partnerName.setOnClickListener(ChatOptionsClickListener(this))
        binding.reportButton.setOnClickListener { OpenReportAccountAction(this).invoke() }
        binding.unmatchButton.setOnClickListener {
            genericBottomDialog.setTitle("Unmatch ${navArgs.name}?")
            genericBottomDialog.setMessage("The conversation will be removed for both of you.")
            genericBottomDialog.setButtonText("Unmatch")
            // The positive click closes the dialog first, then unmatches with the conversation id
            // as a string, e.g. "-1" when the argument was absent.
            genericBottomDialog.onPositiveClick = { genericBottomDialog.dismiss(); UnmatchProfileAction(this, navArgs.conversationId.toString()).invoke() }
            UiUtils.showDialog(genericBottomDialog, childFragmentManager, "Unmatch")
        }
        val callListener = CallButtonClickListener(this)
        // Each call button records the call kind, whether both sides allow it (from the arguments)
        // and whether the account may make it (from HomeViewModel), then hands off to the one
        // shared listener.
        binding.audioCallButton.setOnClickListener { chatViewModel.isAudioCall = true; callAvailable = navArgs.audioCalls; callFeatureEnabled = homeViewModel.canMakeAudioCall; callListener.onClick(it) }
        binding.videoCallButton.setOnClickListener { chatViewModel.isAudioCall = false; callAvailable = navArgs.videoCalls; callFeatureEnabled = homeViewModel.canMakeVideoCall; callListener.onClick(it) }
        binding.callPromptYes.setOnClickListener { startCall() }
        // Watches online/<partner ref id> in Firebase Realtime Database; isChatOnline, observed
        // next, drives the status text.
        onlineListener = ChatValueListener(this).also { FirebaseDatabase.getInstance().reference.child("online/${navArgs.partnerRefId}").addValueEventListener(it) }
        chatViewModel.isChatOnline.observe(viewLifecycleOwner) { binding.statusText.text = if (it) "Online" else "" }
        // Registers this fragment for PubNub events, which arrive through the ChatListener methods
        // at the end.
        PubnubManager.registerCallback(this)
        // When PubNub is already subscribed, history is fetched at once; otherwise the client is
        // started with the stored token and onSubscribed fetches it. With no token neither
        // happens.
        if (chatViewModel.isSubscribed == true) fetchHistory()
        else homeViewModel.pubnubToken?.let { token ->
            lifecycleScope.launch { InitPubnubCoroutine(this@ChatFragment, token, homeViewModel.userId.toString())() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registers again on each resume, and when channel groups are known and the app is
        // connected runs the subscription handler with true.
        PubnubManager.registerCallback(this)
        if (chatViewModel.channelGroups != null && homeViewModel.isConnected) ChatSubscriptionHandler(this)(true)
    }

    override fun onPause() {
        super.onPause()
        isActive = false
    }

    override fun onDestroyView() {
        // The path is rebuilt from the same argument, so it matches the one the listener was added
        // to in onViewCreated.
        onlineListener?.let { FirebaseDatabase.getInstance().reference.child("online/${navArgs.partnerRefId}").removeEventListener(it) }
        onlineListener = null
        super.onDestroyView()
    }

    /** The latest page, or with [start] the page of messages before it, which goes above the rows shown. */
    private fun fetchHistory(start: Long? = null) {
        // Captured before the fetch: true only while no fetch has called back yet, since the first
        // handler sets isReady.
        val first = !isReady
        binding.progressBar.visibility = View.VISIBLE
        errorTimer.start()
        // A null start asks PubNub for the newest 25 messages; a timetoken asks for up to 25
        // messages before it.
        PubnubManager.pubnub.fetchMessages(listOf(navArgs.channelId), PNBoundedPage(start = start, limit = 25)).async(FetchMessagesCallback({
            errorTimer.cancel()
            binding.progressBar.visibility = View.GONE
            isReady = true
            isLoadingOlder = false
            // An older-page fetch clears the cursor here, so further older fetches stop unless the
            // page handler sets a new cursor afterwards.
            if (start != null) earliestTimetoken = null
        }, { list, earliest ->
            val page = list.map { toChatMessage(it.message, it.timetoken, it.uuid == PubnubManager.currentUserId) }
            // The newest page goes through add, which drops duplicates and scrolls to the last
            // row.
            if (start == null) page.forEach { add(it) }
            else {
                // An older page is inserted above the current rows in its order; the filter keeps
                // only messages whose timetoken is new and records them as it goes, and timeToken
                // is never null here because toChatMessage sets it from the fetch.
                messages.addAll(0, page.filter { timetokens.add(it.timeToken!!) })
                // After ChatScrollToBottomRunnable runs, the list is positioned so the row that
                // was on top stays on top: with 25 rows inserted above, the former first row sits
                // at index 25.
                ChatScrollToBottomRunnable(this).run()
                (binding.chatRv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(page.size, 0)
            }
            // The cursor becomes the page's earliest timetoken, or start when none is reported; a
            // newest-page fetch after the first leaves it unchanged. E.g. first fetch earliest T1
            // gives cursor T1, then an older fetch reporting T0 gives T0.
            if (start != null || first) earliestTimetoken = earliest ?: start
        }, navArgs.channelId))
    }

    /** At the top of the list: the page before the earliest message fetched, until there are none. */
    fun fetchOlder() {
        // Does nothing while a fetch is loading or when there is no cursor; with cursor T it marks
        // loading and asks for messages before T.
        if (isLoadingOlder) return
        earliestTimetoken?.let { isLoadingOlder = true; fetchHistory(it) }
    }

    /**
     * Keeps only text, date, sender, type and message fields, so contentV1, the like flags and
     * previous-message fields are not carried to the row.
     */
    private fun toChatMessage(m: PNMessage, timetoken: Long, own: Boolean) = ChatMessage(content = m.content, createdAt = m.createdAt,
        senderName = m.senderName, senderRefId = m.senderRefId, type = m.type, message = m.message, ownMessage = own, timeToken = timetoken)

    /** Adds a message once (each PubNub client delivers its own copy). */
    private fun add(message: ChatMessage) {
        // A message without a timetoken is always added; one whose timetoken is already in the set
        // is skipped, since HashSet.add returns false for a duplicate.
        if (message.timeToken != null && !timetokens.add(message.timeToken!!)) return
        messages.add(message)
        ChatScrollToBottomRunnable(this).run()
        binding.chatRv.scrollToPosition(messages.size - 1)
    }

    fun sendMessage() {
        val text = binding.messageInput.text.toString().trim()
        // Blank input sends nothing and leaves the field as it is; otherwise the field is cleared
        // before sending.
        if (text.isEmpty()) return
        binding.messageInput.setText("")
        SendChatMessageCoroutine(this, text, navArgs.channelId).send()
    }

    fun publishMessage(text: String, channel: String) {
        val message = PNMessage(content = text, message = text, type = "text", senderName = homeViewModel.firstName,
            senderRefId = homeViewModel.ref, createdAt = Instant.now().toString())
        // The local copy starts with no timetoken and receives the server's only when publishing
        // succeeds, at which point it is also recorded in timetokens.
        val chatMessage = toChatMessage(message, 0, true).apply { timeToken = null }
        // The same message goes out twice in one payload: as data and again under pn_gcm.data, the
        // push wrapper.
        PubnubManager.pubnub.publish(channel, PNFetchMessage(message, PNFetchMessage.PnGcm(message)))
            .async(ChatPublishCallback(chatMessage, channel) { ok, timetoken -> if (ok) chatMessage.timeToken = timetoken?.also { timetokens.add(it) } })
    }

    /** A first message when the chat is not open yet: sent through the backend as a chat request. */
    fun sendChatRequest() {
        // An empty input falls back to a greeting, e.g. "Hi <partner name>!".
        val text = binding.messageInput.text.toString().trim().ifEmpty { "Hi ${navArgs.name}!" }
        // true and the conversation id as a string go to the backend; the result is observed only
        // for this view's lifetime.
        chatViewModel.repository.sendChatMessage(true, hashMapOf("conversation_id" to navArgs.conversationId.toString(), "message" to text))
            .asLiveData().observe(viewLifecycleOwner) {
                // Success shows a confirmation, Error shows its message or the generic one, and
                // any other state changes nothing.
                if (it is ApiResponse.Success) binding.statusText.text = "Chat request sent"
                if (it is ApiResponse.Error) UiUtils.showSnackbar(requireContext(), binding.root, it.errorResponse.message ?: getString(R.string.error_message))
            }
    }

    fun showChatUnavailable() {
        binding.statusText.text = "Chat is unavailable until ${navArgs.name} accepts. Get verified or upgrade to send a chat request."
    }

    fun showCallsDisabled() = UiUtils.showSnackbar(requireContext(), binding.root, "Calls are turned off in this chat")

    fun requestCall() = CallPromptClickListener(this).onClick(binding.callPromptYes)

    fun requestPermissions() = UiUtils.showSnackbar(requireContext(), binding.root, "Allow microphone access to make calls")

    /** Asks the backend to start the call, then opens the call screen. */
    fun startCall() {
        // Hides the call prompt and brings back the input and call buttons before asking the
        // backend.
        binding.callPromptLayout.visibility = View.GONE
        binding.messageLayout.visibility = View.VISIBLE
        binding.callButtonsLayout.visibility = View.VISIBLE
        val params = hashMapOf("conversation_id" to navArgs.conversationId.toString())
        // Read once so the screen opened below matches the request even if the flag changes while
        // waiting.
        val audio = chatViewModel.isAudioCall
        (if (audio) chatViewModel.repository.startAudioCall(params) else chatViewModel.repository.startVideoCall(params))
            .asLiveData().observe(viewLifecycleOwner) {
                if (it is ApiResponse.Error) UiUtils.showSnackbar(requireContext(), binding.root, it.errorResponse.message ?: getString(R.string.error_message))
                // Only Success navigates; an Error shows a snackbar and any other state does
                // nothing.
                if (it !is ApiResponse.Success) return@observe
                val r = it.data
                // Arguments in order: partner ref id, name and avatar, then the response's channel
                // name, app id and token, each empty when missing, and this user's id.
                val args = listOf(navArgs.partnerRefId, navArgs.name, navArgs.partnerAvatar, r.channel_name ?: "", r.app_id ?: "", r.token ?: "", homeViewModel.userId.toString())
                navController.navigate(if (audio) ChatDirections.StartAudioCall(args[0], args[1], args[2], args[3], args[4], args[5], args[6], true, "", homeViewModel.avatar ?: "")
                    else ChatDirections.StartVideoCall(args[0], args[1], args[2], args[3], args[4], args[5], args[6], true, "", homeViewModel.avatar ?: ""))
            }
    }

    fun navigateToProfile() = navController.navigate(ChatDirections.StartViewProfile(false, false, true, navArgs.partnerRefId, navArgs.conversationId, false, false, 0, 0, false, 0))

    /**
     * Hides the keyboard of the window this fragment's root view is attached to.
     */
    fun dismissKeyboard() = (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(binding.root.windowToken, 0)

    fun hideProfile() {
        isExpanded = false
        binding.profileContainer.visibility = View.GONE
        binding.profileOverlay.visibility = View.GONE
    }

    fun animateProfileOpen() = navigateToProfile()

    fun goBack() {
        navController.popBackStack()
    }

    fun closeChat() = goBack()

    fun handleBackPressed() = goBack()

    override fun onSubscribed() {
        chatViewModel.isSubscribed = true
        // History loads here only if no fetch has called back yet, so a resubscribe does not
        // reload the page.
        if (!isReady) fetchHistory()
    }

    /**
     * Saved, published and received messages all go through add, so each appears once however many
     * callbacks deliver it.
     */
    override fun onMessageSaved(message: ChatMessage, channel: String) = add(message)

    override fun onMessagePublished(message: ChatMessage, timetoken: String) {
        if (timetoken == navArgs.channelId) add(message)
    }

    override fun onMessageReceived(message: ChatMessage) = add(message)
    /**
     * The events this screen does not act on are left empty.
     */
    override fun onActionAdded(actionTimetoken: Long, messageTimetoken: Long, message: ChatMessage) {}
    override fun onMessageDeleted(timetoken: Long, channel: String) {
        // Removes every row with that timetoken in this channel, and the list is refreshed only
        // when something was removed.
        if (channel == navArgs.channelId && messages.removeAll { it.timeToken == timetoken }) ChatScrollToBottomRunnable(this).run()
    }
    override fun onReset() {}
    override fun onDisconnected() {
        // A later onSubscribed sets the flag again.
        chatViewModel.isSubscribed = false
    }
    override fun onNewMessagesFetched() {}
    override fun onChannelUpdated(metadata: PubnubChannelMetadata) {}
    override fun onMetadataError() {}
    override fun onMetadataLoaded(metadata: List<PubnubChannelMetadata>, nextPage: String?, prevPage: String?) {}
    override fun onChannelGroupsLoaded(channels: List<String>) {}
}
