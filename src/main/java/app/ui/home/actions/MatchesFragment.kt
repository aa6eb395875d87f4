/*
 * Shows the user's matches and conversations in one RecyclerView, filled by one of two paths
 * chosen when the chat token arrives. onResume either loads the combined matches (loadMatches),
 * rebuilds the list from cached data (showMatches), or goes straight to fetchPubnubToken. If the
 * token response enables PubNub, showMatches registers this fragment with PubnubManager and builds
 * MatchesAdapter2, and channel metadata then arrives through the ChatListener callbacks
 * (onMetadataLoaded, onChannelUpdated). Otherwise a MatchesAdapter is built from the combined
 * matches. Lists, flags and paging state live in the activity-scoped HomeViewModel, so they
 * outlast this fragment's view.
 */
package app.ui.home.actions

import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtarel.app.R
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.chat.ChatMessage
import com.brirafen.app.data.response.home.chat.CombinedMatchesResponse
import com.brirafen.app.data.response.pubnub.PubnubChannelMetadata
import com.brirafen.app.viewmodels.HomeViewModel
import com.brirafen.app.viewmodels.MatchesViewModel
import com.google.firebase.database.FirebaseDatabase
import app.chat.matches.MatchesAdapter
import app.chat.matches.MatchesAdapter2
import app.chat.navigation.ChatDirections
import app.analytics.ChatListener
import app.analytics.EventLogger
import app.analytics.PubnubManager
import app.analytics.UiUtils
import app.ui.util.FragmentMatchesBinding
import kotlinx.coroutines.launch
import java.util.Date
import java.util.HashMap
import javax.inject.Inject

class MatchesFragment : BaseFragment(R.layout.matches_fragment), ChatListener, MatchesAdapter2.ConversationsListener {

    lateinit var binding: FragmentMatchesBinding
    /**
     * Cursor from the latest onMetadataLoaded call; while it is null, onLoadMore requests nothing.
     */
    private var nextCursor: String? = null
    lateinit var matchesAdapter: MatchesAdapter
    var connectionsAdapter: MatchesAdapter2? = null
    lateinit var navController: NavController
    @Inject
    lateinit var dataStore: DataStore
    @Inject
    lateinit var eventLogger: EventLogger
    companion object {
        const val DEFAULT_INDEX = 0
    }

    private var hasLoaded = false

    val matchesViewModel: MatchesViewModel by viewModels()


    val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * Gathers every list passed to onChannelGroupsLoaded across calls, whereas
     * homeViewModel.sharedViewIds holds only the latest list.
     */
    private val sharedViewIds = mutableListOf<String>()

    /**
     * Throws if combinedMatches is null; the shown callers reach it only from fetchPubnubToken,
     * which runs after combinedMatches has been set.
     */
    val matchesResponse: CombinedMatchesResponse
        get() = homeViewModel.combinedMatches!!

    override fun onMessageDeleted(messageId: Long, event: String) {}

    override fun onMessageSaved(message: ChatMessage, channel: String) {
        println("Matches Screen on message sent")
    }

    override fun onMessageReceived(message: ChatMessage) {}

    /**
     * Sets both connection flags on the shared view model so they can be read after this fragment
     * is gone.
     */
    override fun onSubscribed() {
        println("Connected")
        homeViewModel.isConnected = true
        homeViewModel.connectedState = true
    }


    /**
     * Page counter for the MatchesAdapter path; refresh resets it to 1, and it is compared with
     * totalPages to decide whether the bottom progress row shows.
     */
    private var pageNumber = 1

    /**
     * Checked before showing error snackbars and before navigating into a chat.
     */
    var isActive: Boolean = true

    var isLoading = false

    override fun onMetadataError() {
        println("Got error")
    }

    /**
     * A null previousCursor marks a first page, so the accumulated list is replaced; any other
     * value appends the page. Both split lists are then rebuilt from the whole accumulated list,
     * so appending pages never duplicates entries in them: a first page of 3 channels followed by
     * a page of 2 leaves 5 channels spread over Third and Second.
     */
    override fun onMetadataLoaded(metadataList: List<PubnubChannelMetadata>, nextCursor: String?, previousCursor: String?) {
        hideLoading()
        println("Next Cursor onMatches $nextCursor")
        println("Previous Cursor onMatches $previousCursor")

        this.nextCursor = nextCursor

        // Set back to true here; fetchPubnubToken sets it to false, so it stays false from a token
        // request until the first metadata page arrives.
        homeViewModel.isInitialLoad = true

        homeViewModel.pubnubChannelsThird = mutableListOf()
        homeViewModel.pubnubChannelsSecond = mutableListOf()

        if (previousCursor == null) {
            homeViewModel.pubnubChannels = mutableListOf()
            homeViewModel.pubnubChannels = metadataList.toMutableList()
        } else {
            homeViewModel.pubnubChannels.addAll(metadataList)
        }

        // Reads the unread flag from the side of the channel that belongs to the current user:
        // user_1 when its id matches userId, otherwise user_2. With a null userId, user_2 is
        // always read. Two channels where the user is user_1 with unread true and user_2 with
        // unread false give a count of 1.
        var totalUnreadConversations = 0
        homeViewModel.pubnubChannels.forEach { metadata ->
            val user1Id = metadata.custom.user_1.id
            if (homeViewModel.userId != null && user1Id == homeViewModel.userId) {
                if (metadata.custom.user_1.unread) {
                    totalUnreadConversations++
                }
            } else {
                if (metadata.custom.user_2.unread) {
                    totalUnreadConversations++
                }
            }
        }

        // The unread-conversation count is stored in total_connections_count; nothing is stored
        // when ownInfo is null.
        homeViewModel.ownInfo?.total_connections_count = totalUnreadConversations

        homeViewModel.dismissCallback?.onDismiss()

        // Channels with is_full_connection go to pubnubChannelsThird and all others to
        // pubnubChannelsSecond; the two lists were emptied above, so each call splits from
        // scratch.
        homeViewModel.pubnubChannels.forEach { channelMetadata ->
            if (channelMetadata.custom.is_full_connection) {
                homeViewModel.pubnubChannelsThird.add(channelMetadata)
            } else {
                homeViewModel.pubnubChannelsSecond.add(channelMetadata)
            }
        }

        if (homeViewModel.pubnubChannelsThird.isNullOrEmpty() && homeViewModel.pubnubChannelsSecond.isNullOrEmpty()) {
            binding.emptyMessage.visibility = View.VISIBLE
        } else {
            binding.emptyMessage.visibility = View.GONE
        }

        // When no MatchesAdapter2 exists yet, showMatches creates one from the lists just built
        // instead of updating.
        val adapter = connectionsAdapter
        if (adapter != null) {
            adapter.updateLists(homeViewModel.pubnubChannelsThird, homeViewModel.pubnubChannelsSecond)
        } else {
            showMatches()
        }
    }

    override fun onMessagePublished(receivedMessage: ChatMessage, channel: String) {
        println("Channel $channel")
        println("Message Received ${receivedMessage}")
    }

    override fun onNewMessagesFetched() {}

    override fun onActionAdded(timeToken: Long, messageId: Long, chatMessage: ChatMessage) {}

    /**
     * Only channels already in the list are handled; updates for unknown ids are ignored. The
     * changed entry is replaced in place and both split lists are rebuilt before the UI refresh,
     * and metadata is then requested again with a null cursor. That request needs
     * pubnubChannelGroups to be non-null.
     */
    override fun onChannelUpdated(metadata: PubnubChannelMetadata) {
        println("Metadata changed $metadata")
        if (homeViewModel.pubnubChannels.any { s -> s.id == metadata.id }) {
            val index = homeViewModel.pubnubChannels.indexOfFirst { it.id == metadata.id }
            homeViewModel.pubnubChannels[index] = metadata
            homeViewModel.pubnubChannelsThird = homeViewModel.pubnubChannels.filter {
                it.custom.is_full_connection
            }.toMutableList()
            homeViewModel.pubnubChannelsSecond = homeViewModel.pubnubChannels.filter {
                !it.custom.is_full_connection
            }.toMutableList()
            requireActivity().runOnUiThread(UiRefreshRunnable(this))
            PubnubManager.fetchChannelMetadata(homeViewModel.pubnubChannelGroups!!, null)
        }
    }

    /**
     * Decides which side of the channel is the current user: if user_1 is the user and user_2 is
     * not, user_1's unread flag is cleared and the chat is marked read using user_2's ref_id; in
     * every other case the roles are swapped. The observers attached to the markChatRead results
     * ignore the values they receive.
     */
    override fun onChannelSelected(channelData: PubnubChannelMetadata) {

        if (isActive) {

            val pubnubUser = channelData.custom.user_1.id
            if (pubnubUser == homeViewModel.userId && channelData.custom.user_2.id != homeViewModel.userId) {
                channelData.custom.user_1.unread = false
                val result = matchesViewModel.markChatRead(channelData.custom.user_2.ref_id)
                result.observe(viewLifecycleOwner) {
                }
            } else {
                channelData.custom.user_2.unread = false
                val result = matchesViewModel.markChatRead(channelData.custom.user_1.ref_id)
                result.observe(viewLifecycleOwner) {
                }
            }
            channelData.custom.own?.unread = false

            // Writes the cleared unread flags back to the channel's metadata.
            PubnubManager.updateChannelMetadata(channelData.id, channelData.custom)
            // With a subscription or premium the user may always send; otherwise the channel's
            // own.can_send_message decides. From here on, own and partner must be non-null or the
            // !! reads throw.
            val isSubscriptionFeatureEnabled = homeViewModel.hasSubscription || homeViewModel.isPremium
            homeViewModel.canSendMessage = if (!isSubscriptionFeatureEnabled) {
                channelData.custom.own!!.can_send_message
            } else {
                true
            }
            val friendFirstName = channelData.custom.partner!!.first_name
            val ownFirstName = channelData.custom.own!!.first_name
            val ownRefId = homeViewModel.ownRefId ?: ""
            val friendRefId = channelData.custom.partner!!.ref_id
            val ownAvatarUrl = homeViewModel.ownAvatarUrl ?: ""
            val friendAvatarUrl = channelData.custom.partner!!.avatar
            val conversationId = channelData.custom.conversation_id.toInt()
            // Chat is opened as a connection only when the channel is not a full connection.
            val isConnectionEnabled = !channelData.custom.is_full_connection
            val isVerified = homeViewModel.isVerified()
            val canSendMessage = if (!isSubscriptionFeatureEnabled) {
                channelData.custom.own!!.can_send_message
            } else true
            val isPremium = homeViewModel.hasSubscription || homeViewModel.isPremium
            val ownVideoCallsEnabled = channelData.custom.partner!!.own_video_call_enabled
            val ownUseVideo = channelData.custom.own!!.own_video_call_enabled

            // Trivia requires both the app-wide trivia switch and the channel's can_start_trivia.
            val canStartTrivia = homeViewModel.triviaEnabled && channelData.custom.can_start_trivia
            val ownInitiator = channelData.custom.own!!.is_initiator
            val ownAudioEnabled = channelData.custom.partner!!.own_audio_call_enabled
            val ownUseAudio = channelData.custom.own!!.own_audio_call_enabled
            val channelId = channelData.id

            // All arguments are positional, so their order has to match ChatDirections.create's
            // parameter list.
            val action = ChatDirections.create(
                friendFirstName,
                ownFirstName,
                ownRefId,
                friendRefId,
                ownAvatarUrl,
                friendAvatarUrl,
                conversationId,
                isVerified,
                canSendMessage,
                isPremium,
                isConnectionEnabled,
                ownVideoCallsEnabled,
                ownUseVideo,
                canStartTrivia,
                ownInitiator,
                ownAudioEnabled,
                ownUseAudio,
                channelId
            )
            navController.navigate(action)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        println("On pause")
        // Stops PubnubManager from delivering callbacks to this fragment while it is paused;
        // showMatches calls registerCallback again on the way back.
        PubnubManager.pubnubListener = null
    }

    override fun onResume() {
        super.onResume()
        println("On Resume")
        val window = requireActivity().window
        val view = binding.root
        WindowInsetsControllerCompat(window, view).isAppearanceLightStatusBars = true
        val statusBarColor: Int = ResourcesCompat.getColor(
            resources,
            R.color.white,
            null
        )
        requireActivity().window.statusBarColor = statusBarColor
        // Three cases: no cached matches triggers a full load; a resumeFlag of exactly true (null
        // counts as false) rebuilds the list from cache once and clears the flag; anything else
        // refreshes only the token and channel data.
        if (homeViewModel.combinedMatches == null) {
            loadMatches()
        } else if (homeViewModel.resumeFlag == true) {
            homeViewModel.resumeFlag = false
            showMatches()
        } else {
            fetchPubnubToken()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentMatchesBinding.bind(view)
        navController = findNavController()

        // Loading state changes from the shared view model are forwarded to LoadingStateListener
        // for as long as the view lives.
        homeViewModel.loadingState.observe(viewLifecycleOwner, LoadingStateListener(this))

        homeViewModel.profileListener = object : HomeViewModel.ProfileListener {
            override fun onAnimate(animate: Boolean) {

            }

            override fun scrollToTop() {
                binding.nestedScroll.smoothScrollTo(0, 0)
            }

            // Pull-to-refresh from outside resets paging and scroll index in both this fragment
            // and the view model, then reloads from page 1.
            override fun refresh() {
                pageNumber = 1
                homeViewModel.pageIndex = 1
                homeViewModel.connectionsIndex = 0
                loadMatches()
            }
        }
    }

    /**
     * Always requests page 1; on success the token fetch follows, so the chat path depends on this
     * data being stored first.
     */
    private fun loadMatches() {
        val queryParams = HashMap<String, String>()
        queryParams["page"] = "1"

        val result = matchesViewModel.getCombinedMatches(queryParams)
        result.observe(viewLifecycleOwner) {

            when (it) {
                is ApiResponse.Success -> {
                    hideLoading()
                    homeViewModel.combinedMatches = it.data!!
                    // Stamps the time of the fetch in milliseconds since the epoch.
                    homeViewModel.combinedMatches!!.refreshedTime = Date().time
                    fetchPubnubToken()
                    // After a successful load, all chats are marked seen through the repository
                    // and the result goes to AllSeenObserver.
                    val matchesResult = matchesViewModel.repository.markAllChatSeen().asLiveData()
                    matchesResult.observe(viewLifecycleOwner, AllSeenObserver)
                    val ownRefId = homeViewModel.preferences.getUserRefId()
                    if (ownRefId != null) {
                        // Resets the unseen counter stored under
                        // events/<ownRefId>/unseen_connected_users to 0 when the user's ref id is
                        // known.
                        FirebaseDatabase.getInstance().reference.root.child("events/${ownRefId}").child("unseen_connected_users")
                            .setValue(0)
                    }
                }
                is ApiResponse.Loading -> {
                    showLoading()
                    // The empty message is hidden while loading so it does not appear under the
                    // shimmer.
                    binding.emptyMessage.visibility = View.GONE
                }
                is ApiResponse.Error -> {
                    if (isActive) {
                        // A backend message is shown only when the error is flagged as a backend
                        // error and the message is non-empty; otherwise the generic error string
                        // is used.
                        if (it.errorResponse.is_backend_error && !it.errorResponse.message.isNullOrEmpty()) {
                            UiUtils.showStringSnackbar(
                                requireContext(),
                                binding.root,
                                it.errorResponse.message
                            )
                        } else {
                            UiUtils.showStringSnackbar(
                                requireContext(),
                                binding.root,
                                resources.getString(R.string.error_message)
                            )
                        }
                    }

                    hideLoading()
                }
            }
        }
    }

    private fun fetchPubnubToken() {
        homeViewModel.isInitialLoad = false
        val tokenApiResult = matchesViewModel.repository.fetchPubnubToken()
        tokenApiResult.asLiveData().observe(viewLifecycleOwner) {
            when (it) {
                is ApiResponse.Success -> {
                    hideLoading()
                    println("API Token is <hidden>")
                    homeViewModel.pubnubToken = it.data.token
                    // PubNub is used only when both the server response and the local
                    // pubnubEnabled switch allow it.
                    homeViewModel.usePubnub = it.data.use_pubnub && homeViewModel.pubnubEnabled
                    // An empty group list is stored as emptyList(), any other value is stored
                    // unchanged, and a null list stays null.
                    if (it.data.pubnub_channel_groups?.isEmpty() == true) {
                        homeViewModel.pubnubChannelGroups = emptyList()
                    } else {
                        homeViewModel.pubnubChannelGroups = it.data.pubnub_channel_groups
                    }

                    // showMatches runs first so an adapter exists before metadata arrives; the
                    // shimmer shown next is hidden again by onMetadataLoaded.
                    if (homeViewModel.usePubnub) {
                        showMatches()
                        val pubnubToken = it.data.token
                        if (pubnubToken != null) {
                            val currentUserId = homeViewModel.userId.toString()
                            println("User id $currentUserId")

                            showLoading()

                            // PubNub setup runs in a coroutine tied to the fragment's lifecycle,
                            // receiving the token and the user id as a string.
                            lifecycleScope.launch { initPubnubCoroutine2(this@MatchesFragment, pubnubToken, currentUserId) }
                        }
                    } else {
                        if (!homeViewModel.usePubnub) {

                            // The empty message shows only when there are neither active linked
                            // users nor conversation messages.
                            if (matchesResponse.active_linked_users.users.isEmpty() && matchesResponse.conversations.messages.isEmpty()) {
                                binding.emptyMessage.visibility = View.VISIBLE
                            } else {
                                binding.emptyMessage.visibility = View.GONE
                            }

                            matchesAdapter = MatchesAdapter(
                                requireContext(), homeViewModel.combinedMatches!!, GoToLikesReceivedHandler(this),
                                BuySubscriptionAction(this),
                                MatchedUserClickHandler(this), MatchedUserClickHandler2(this), MatchesPageListener(this),
                                showTitleBar = { binding.header.visibility = View.VISIBLE },
                                hideTitleBar = LinkedScrollHandler(this), linkedScrollOffset = homeViewModel.connectionsIndex, currentPage = homeViewModel.pageIndex
                            )

                            // The bottom progress row is hidden only when pageNumber equals
                            // totalPages: with 3 total pages and pageNumber 1 it shows, and with 1
                            // of 1 it does not.
                            matchesAdapter.showBottomProgress = !(pageNumber == matchesResponse.conversations.totalPages)

                            binding.matchesRv.apply {
                                adapter = matchesAdapter
                                layoutManager = LinearLayoutManager(context)

                                val layoutManager = this.layoutManager

                                // The scroll listener is handed the layout manager just set, so it
                                // can read scroll positions for paging.
                                addOnScrollListener(MatchesScrollListener(this@MatchesFragment, layoutManager))
                            }

                            binding.swipeRefresh.setOnRefreshListener(MatchesRefreshListener(this))

                            lifecycleScope.launch { matchesFirebaseCheckCoroutine(this@MatchesFragment) }

                        } else {
                            showMatches()
                        }
                    }

                }
                is ApiResponse.Loading -> {
                    showLoading()
                }
                is ApiResponse.Error -> {
                    hideLoading()
                    if (isActive) {
                        UiUtils.showStringSnackbar(requireContext(), binding.root, resources.getString(R.string.error_message))
                    }
                }
            }
        }


    }

    private fun hideLoading() {
        binding.shimmerParent.visibility = View.GONE
    }

    private fun showLoading() {
        binding.shimmerParent.visibility = View.VISIBLE
    }

    /**
     * The adapter gets copies of the two channel lists, and later changes arrive through
     * updateLists. Without cached combined matches it falls back to loadMatches, which eventually
     * returns here through fetchPubnubToken.
     */
    private fun showMatches() {
        PubnubManager.registerCallback(this)
        if (homeViewModel.combinedMatches != null) {
            connectionsAdapter = MatchesAdapter2(
                requireContext(),
                homeViewModel.combinedMatches!!,
                homeViewModel.pubnubChannelsThird.toMutableList(),
                homeViewModel.pubnubChannelsSecond.toMutableList(),
                this,
                { binding.header.visibility = View.VISIBLE },
                { binding.header.visibility = View.INVISIBLE }
            )
            binding.matchesRv.apply {
                adapter = connectionsAdapter
                layoutManager = LinearLayoutManager(context)
            }
            // In this path scrolling is tracked on the NestedScrollView instead of through a
            // RecyclerView scroll listener.
            binding.nestedScroll.setOnScrollChangeListener(NestedScrollListener(this))
            binding.swipeRefresh.setOnRefreshListener(MatchesRefreshListener(this))
        } else {
            loadMatches()
        }
    }

    /**
     * The id list is both collected in sharedViewIds and stored on the view model for other
     * screens.
     */
    override fun onChannelGroupsLoaded(list: List<String>) {
        sharedViewIds.addAll(list)
        homeViewModel.sharedViewIds = list

        println("Shared View ${homeViewModel.sharedViewIds}")
    }

    override fun onDisconnected() {
        println("Disconnected")
        homeViewModel.isConnected = false
        homeViewModel.connectedState = false
    }

    /**
     * When PubNub reports the channels as cleared, the app navigates to the matches view using the
     * matches_tab source.
     */
    override fun onChannelsCleared() {
        val action = ChatDirections.ViewMatches(1, "matches_tab")
        navController.navigate(action)
    }

    override fun onReset() {}

    /** The next page of channel metadata, appended by onMetadataLoaded. */
    override fun onLoadMore() {
        // Needs pubnubChannelGroups to be non-null once a cursor exists; with no cursor, nothing
        // is requested.
        nextCursor?.let { PubnubManager.fetchChannelMetadata(homeViewModel.pubnubChannelGroups!!, it) }
    }

    val enterSharedElementCallback: androidx.core.app.SharedElementCallback? = null

    /**
     * Returns its argument unchanged.
     */
    fun buildSource(screen: String) = screen
}
