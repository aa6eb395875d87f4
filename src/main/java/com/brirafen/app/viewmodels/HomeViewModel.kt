/*
 * Holds the signed-in session state that the home screens read and write across recreation. This
 * covers own-account details, subscription tiers and billing, PubNub channels, paging cursors,
 * edit-profile drafts, phone-entry defaults and many screen flags. Most members are plain mutable
 * fields with no logic, and the observable ones are MutableLiveData. Several properties are
 * aliases that read or write another field, so a write under one name shows under the other.
 * setOwnInfo spreads a server OwnInfo into the flat fields that isVerified, isProfileIncomplete
 * and the subscription getters read.
 */
package com.brirafen.app.viewmodels

import androidx.lifecycle.ViewModel

import com.brirafen.app.data.Repository
import com.brirafen.app.data.enums.ProfileState
import com.brirafen.app.data.model.Image
import com.brirafen.app.data.model.Profile
import com.brirafen.app.data.response.discover.ReportOption
import com.brirafen.app.data.response.discover.Setting
import com.brirafen.app.data.response.home.DiscoverResponse
import com.brirafen.app.data.response.home.InvitesResponse
import com.brirafen.app.data.response.home.OwnInfo
import com.brirafen.app.data.response.home.RecentPassResponse
import com.brirafen.app.data.response.home.chat.CombinedMatchesResponse
import com.brirafen.app.data.response.home.edit_profile.IcebreakerQuestion
import com.brirafen.app.data.response.home.edit_profile.ImagePrompts
import com.brirafen.app.data.response.home.edit_profile.SelfProfileResponse
import com.brirafen.app.data.response.imageInappropriate.InappropriateImageResponse
import com.brirafen.app.data.response.login.PhoneCode
import com.brirafen.app.data.response.pubnub.PubnubChannelMetadata
import com.brirafen.app.data.response.select.SelectListResponse
import com.brirafen.app.data.response.subscriptions.SubscriptionAndNotesResponse
import com.brirafen.app.data.response.subscriptions.SubscriptionItem
import com.google.firebase.auth.FirebaseAuth

import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.ProductDetails
import app.common.core.ui.adapter.AnswerListAdapter
import app.analytics.DismissListener
import app.common.core.callback.PaymentHelper
import app.analytics.UiUtils
import app.analytics.PaymentCallbacks
import app.callbacks.PaymentSessionManager

import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * The profile argument is kept only as the first value of profileLiveData.
 */
class HomeViewModel(
    private val profile: Profile,
    val repository: Repository
) : ViewModel() {
    /**
     * A ViewModel outlives its views, so a listener set from a view keeps that view reachable
     * until the field is set back to null.
     */
    var chatListener: ProfileListener? = null
    var lastMessage: String? = null
    var pendingMessage: String? = null
    var isRefreshing = false
    var aesKey: String? = null
    var hasUnreadChats = false
    var matchListener: ProfileListener? = null

    var isMatched: Boolean? = false
    var userId: Int? = null
    var ownInfo: OwnInfo? = null
        /**
         * ownInfo can be written only inside this class, through setOwnInfo or updateOwnInfo.
         */
        private set
    var ref: String? = null
    var profileState: String? = null
    var zendeskUrl: String? = null
    var firstName: String? = null
    var avatar: String? = null
    var verificationStatus: String? = null
    var hasPremiumSubscription: Boolean = false
    var hasPlusSubscription: Boolean = false
    var hasSelectSubscription: Boolean = false
    var isDiscoverEnabled: Boolean = false
    var percentageProfileComplete: Int? = null
    /**
     * Delegates to percentageProfileComplete, so reading or writing either name touches the same
     * value.
     */
    var profileCompletePercentage by ::percentageProfileComplete
    var profileCompleteWithoutSelfie: Boolean? = null
    var hasSubscription: Boolean = false
    var filterListener: ProfileListener? = null
    interface ActionCallback { fun onAction() }
    var actionCallback: ActionCallback? = null
    /**
     * These are three independent lists, each its own empty ArrayList at start, so clearing one
     * leaves the other two untouched.
     */
    var pubnubChannels: MutableList<PubnubChannelMetadata> = ArrayList()
    var pubnubChannelsSecond: MutableList<PubnubChannelMetadata> = ArrayList()
    var pubnubChannelsThird: MutableList<PubnubChannelMetadata> = ArrayList()


    var combinedMatches: CombinedMatchesResponse? = null

    var dismissCallback : DismissCallback? = null
    var isFirstPage = false
    var hasMorePages = false
    /**
     * Paging starts at page 1, and isFirstPage and hasMorePages both start false.
     */
    var pageNumber = 1

    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * handles, and the other calls do nothing.
     */
    interface ProfileListener {
        fun onResult(hasProfile: Boolean) {}
        fun onCancel() {}
        fun onError() {}
        fun onAnimate(animate: Boolean) {}
        fun scrollToTop() {}
        fun refresh() {}
        fun onUpdated(isDeactivated: Boolean) {}
        fun onDismiss() {}
        fun onChanged(hasLocation: Boolean) {}
        fun onProfileChanged() {}
    }
    interface DismissCallback {
        fun onDismiss()
    }
    var hasSeenIntro: Boolean? = null

    /**
     * The value starts at 0 rather than unset, so an observer gets a count as soon as it
     * subscribes.
     */
    var unreadCountLiveData: MutableLiveData<Int> = MutableLiveData(0)
    /**
     * This property is lateinit, so reading it before assignment throws
     * UninitializedPropertyAccessException. The same holds for answerListAdapter, recentPass,
     * editSelfProfile and dismissListener.
     */
    lateinit var paymentCallbacks: PaymentCallbacks
    var profileListener: ProfileListener? = null
    var onboardingListener: ProfileListener? = null
    var chatId: String? = null
    var paymentHelper: PaymentHelper? = null
    var paymentSessionManager: PaymentSessionManager? = null

    lateinit var answerListAdapter: AnswerListAdapter
    /**
     * Seeded with the constructor's profile. The field is private and has no accessor, so only
     * this class can change or observe it.
     */
    private val profileLiveData: MutableLiveData<Profile> = MutableLiveData(profile)
    var pendingRequests: Int? = 0
    /**
     * Resolved once when the ViewModel is created, so the default FirebaseApp must already be
     * initialized by then.
     */
    var firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()

    lateinit var recentPass: RecentPassResponse
    /**
     * Unlike recentPass, this field is nullable, so it can be read safely before anything has
     * loaded.
     */
    var recentPassSecond: RecentPassResponse? = null
    var selfProfile: SelfProfileResponse? = null
    // The saved own profile, and the edit screen's state.
    var originalProfile: SelfProfileResponse? = null
    // The same draft and saved profile under the names the edit screens use.
    var selfProfileResponse by ::selfProfile
    /**
     * A read-only view of selfProfile: it follows every reassignment of selfProfile and cannot be
     * written itself.
     */
    val pendingSelfProfile by ::selfProfile
    /**
     * savedSelfProfile reads and writes originalProfile.
     */
    var savedSelfProfile by ::originalProfile
    // The image-prompt picker: the offered prompts and the photos they label.
    val imagePromptList get() = imagePrompts?.map { ImagePrompts(it.id!!.toInt(), it.name.orEmpty()) }?.toMutableList()
    /**
     * Returns whatever list selectedImages holds at that moment, so changes made through either
     * name land in the same list.
     */
    val profilePrompts get() = selectedImages
    var isEditing = false
    var faceDetectionEnabled = false
    var selectedImages: MutableList<Image> = mutableListOf()
    var isImagePromptEnabled = true
    var selectedImagePrompts: MutableList<Image> = mutableListOf()
    var selfieVerifyInappropriate: Boolean? = null
    var selfieVerifyMessage: String? = null
    var profilePhoto = ""
    lateinit var editSelfProfile: SelfProfileResponse
    var subscriptionAndNotes: SubscriptionAndNotesResponse? = null
    @JvmField var invitesResponse: InvitesResponse? = null
    var selectList: SelectListResponse? = null
    var interests: List<String> = emptyList()
    var discoverResponse: DiscoverResponse? = null
    var inappropriateImageResponse: InappropriateImageResponse? = null
    var icebreakerQuestions: List<IcebreakerQuestion>? = null
    var imagePrompts: List<com.brirafen.app.data.response.home.edit_profile.ImagePrompt>? = null
    var profileLoadErrorMessage: String? = null
    var isImageChecked: Boolean = false
    var isImageUploading: Boolean = false
    var notReadChats: Int = 0
    var isProfileLoaded: Boolean = true
    var isNotificationsOn: Boolean = true
    var isChatAllowed: Boolean = true
    var isSafetyEnabled: Boolean = true
    var isSocialLinked: Boolean = true
    var ipAddress: String? = null
    var settings: Setting? = null

    var imageFile: File? = null
    var isAccountDeleted: Boolean = false
    var isBlocked: Boolean = false
    var isEmailVerified: Boolean = false
    var appVersion: String? = null
    var pictureUrl: String? = null
    var favouriteIds: List<String> = emptyList()
    var languageCode: String? = null
    var isVerificationRequired: Boolean? = null

    var isUserBlocked: Boolean = false
    var lastActiveTime: Long = 0
    var isOnline: Boolean = false
    lateinit var dismissListener: DismissListener
    var images: List<Image> = ArrayList()
    var isSearching: Boolean = false

    var viewedProfile: Profile? = null

    var showNewUserHint: Boolean = true
    var paramsMap: HashMap<String, Any> = HashMap()

    var isHeaderVisible: Boolean = false

    var isSubscriptionUpdated = false

    var isPremiumUser: Boolean = false
    var canShowPremium: Boolean = false
    var canShowSelect: Boolean = true
    var canShowPremiumDialog: Boolean = false

    /**
     * Each tier keeps two parallel lists, the server plan entries and the Play Billing
     * ProductDetails. Nothing in this class keeps the two lists aligned.
     */
    var subscriptionItems: List<SubscriptionItem> = emptyList()
    var subscriptionOptions: List<ProductDetails> = ArrayList()

    var premiumSubscriptionItems: List<SubscriptionItem> = emptyList()
    var premiumOptions: List<ProductDetails> = ArrayList()

    var selectSubscriptionItems: List<SubscriptionItem> = emptyList()
    var selectOptions: List<ProductDetails> = ArrayList()

    /**
     * Nullable, so null can be posted as well as a message.
     */
    val errorMessage = MutableLiveData<String?>()

    var reportOptions: List<ReportOption> = emptyList()

    // True unless the user is verified and the profile is at least 100% complete
    fun isProfileIncomplete(): Boolean {
        // A null percentage counts as 0. A verified user at 100 gives false, and a verified user
        // at 80 or null gives true. An unverified user gives true even at 100.
        return !isVerified() || (percentageProfileComplete?:0) < 100
    }

    fun isDeactivated(): Boolean {
        // Compares profileState with the names of three ProfileState entries; null or any other
        // state gives false.
        return profileState == ProfileState.deactivated.name || profileState == ProfileState.pending_deactivated.name || profileState == ProfileState.disapproved_deactivated.name
    }
    fun isVerified(): Boolean {
        // An exact, case-sensitive comparison, so null or "Verified" gives false.
        return verificationStatus == "verified"
    }
    /**
     * A read-only list with one entry, replaced as a whole when another list is assigned.
     */
    var codeList: List<PhoneCode> = listOf(
        PhoneCode("+91", "IN", 1, false, "India", 10, 11))

    /**
     * -1 means no entry in codeList is selected yet.
     */
    @JvmField var phoneCodeId = -1
    /**
     * Built once at construction by joining UiUtils.countryPrefix("IN") with the dial code. It
     * does not follow later changes to codeList or phoneCodeId.
     */
    @JvmField var phoneCode: String = UiUtils.countryPrefix("IN") + " +91"
    @JvmField var minPhoneLength = 10
    @JvmField var maxPhoneLength = 11
    var mobileNumber = ""
    /**
     * A nullable Boolean, so observers can receive null as well as true or false.
     */
    var loadingState: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>()

    // Session state set by the app launch and kept across recreation by SplashActivity.
    var authToken: String? = null
    var adjustId: String? = null
    var adid: String? = null
    var id: Int? = null
    var age: Int? = null
    var gender: String? = null
    var applicationStage: String? = null
    var mandatory = false
    var isAppLaunching = false
    var launchCompleted = false
    var showWeekly: Boolean? = null
    // The support page is the zendesk_url that the app launch and own info bring.
    var supportUrl: String? by ::zendeskUrl
    var showSupport = false
    var useFirebaseFaceRecognition = false
    var usePresignedUrl: Boolean? = null
    var imageUploadApi: String? = null
    /**
     * selfieVerificationAllowed, selfieVerificationMessage and attemptsLeft are nullable but start
     * non-null, as false, an empty string and 0.
     */
    var selfieVerificationAllowed: Boolean? = false
    var selfieVerificationMessage: String? = ""
    var selfieGesture: String? = null
    var attemptsLeft: Int? = 0
    var gestureVerifyImage: File? = null
    var canMakeAudioCall = false
    var canMakeVideoCall = false
    var canPlayTrivia = false
    var instagramReelWebpageURL: String? = null
    var canConnectToSocket = false
    var isUnknownAsn = false
    /**
     * usePubnub and remoteConfigUsePubnub are separate flags that nothing in this class links;
     * each must be set on its own.
     */
    var usePubnub = false
    var remoteConfigUsePubnub = false
    var pubnubToken: String? = null
    var pubnubChannelGroup: List<String> = emptyList()
    var channelList: List<String> = emptyList()
    var checkLocation = true
    var askPermission = true
    var isLocationPermissionGranted = false
    var checkFirebaseSignIn = true
    var checkNotification = true
    /**
     * An observable pager index that starts at 0.
     */
    var viewPagerPosition = MutableLiveData(0)
    /**
     * These are mutable ArrayLists handed out by reference, so every reader sees in-place changes.
     */
    var profileList = ArrayList<Profile>()
    var chatList = ArrayList<String>()
    var requestList = ArrayList<Profile>()
    var selectedProfile: Profile? = null
    var selectedProfileRef: String? = null
    var pendingProfile: Profile? = null
    var viewProfile: Profile? = null
    var chatPartner: Profile? = null
    var chatPartnerId: String? = null
    var canSendMessage = false
    var linkedConnections: List<Profile>? = null
    var linkedConnectionsCursor: String? = null
    /**
     * Connections paging: the scroll position starts at 0 and the page counter at 1.
     */
    var linkedConnectScrollPosition = 0
    var linkedConnectionCurrentPage = 1
    var recentPasses: RecentPassResponse? = null
    var recentPassCursor: String? = null
    var recentPassCount: Int? = null
    var refreshRecentPass = true
    var showRecentPassShimmer = true
    var editedField: String? = null
    var editedFieldValue: String? = null
    var clearField = true
    var userSettings: Setting? = null
    var updateSettingHashMap: HashMap<String, Any> = HashMap()
    var selectedPlan: SubscriptionItem? = null
    /**
     * A nullable observable order id, so posting null clears it.
     */
    val cashFreeWebOrderId = MutableLiveData<String?>()
    var reportedProfile: String? = null
    var reportReason: String? = null
    var imagesUpdated = false
    var updatedImages: List<Image>? = null
    var hideBuyNotes = false
    // Set by the menu screens when the account changed; home reloads on it.
    val refreshTrigger = MutableLiveData<Int>()
    var profileStateLoaded = false
    var searchLoaded = false
    // PubNub state to undo on logout / account deletion.
    var shouldUnsubscribe = false
    /**
     * A read-only List, so it is replaced as a whole rather than changed in place.
     */
    var allChannels: List<String> = emptyList()

    // Profile states and verification: the flagged-photos answer is read under both names.
    var imageInappropriateResponse: InappropriateImageResponse?
        get() = inappropriateImageResponse
        set(value) { inappropriateImageResponse = value }
    var hasInappropriateImages = false
    var termsUrl: String? = null
    /**
     * A read-only alias of selfieGesture.
     */
    val gestureImage get() = selfieGesture
    var otherSelfProfileResponse: SelfProfileResponse? = null
    // Home: tabs, start-up work and the Database counters.
    var hasLocationPermission = false
    var locationDenied = false
    var shouldRequestPermissions = true
    var requestPushToken = true
    var isDeepLinkPending = true
    var isUpdateRequired = false
    var imageUrl: String? = null
    var gpsAdid: String? = null
    var profileStatus: String? = null
    var canMakeTriviaCall = false
    /**
     * Declared as a val, so the list object is fixed but its contents are mutable; billingSession
     * returns this same list.
     */
    val billingItems = ArrayList<com.android.billingclient.api.Purchase>()
    var subscriptionPlans: List<com.brirafen.app.data.response.subscriptions.SelectPlan>? = null
    val tabRequest = MutableLiveData<Int>()
    val selectedTab = MutableLiveData(0)
    var tabChangeListener: app.base.core.ui.home.TabChangeListener? = null
    /**
     * Starts with a fresh FirebaseTriggerEvents built with its no-argument constructor.
     */
    var unseenEvents = com.brirafen.app.data.response.home.FirebaseTriggerEvents()
    interface BadgeUpdateListener { fun onBadgeUpdate() }
    var onTabReselect: BadgeUpdateListener? = null
    interface TabListener { fun onSelected() }
    var tabZeroListener: TabListener? = null
    var tabOneListener: TabListener? = null
    var tabTwoListener: TabListener? = null
    var tabThreeListener: TabListener? = null
    /**
     * getUserId reads ref at call time, so it reflects the most recent setOwnInfo.
     */
    inner class Session { fun getUserId() = ref }
    val session = Session()

    // Matches and chat: PubNub session state and the matches list's paging.
    var isConnected = false
    var connectedState = false
    var isInitialLoad = false
    var pubnubChannelGroups: List<String>? = null
    /**
     * pubnubEnabled and shouldSubscribe are vals fixed at true.
     */
    val pubnubEnabled = true
    val shouldSubscribe = true
    var sharedViewIds: List<String> = emptyList()
    var resumeFlag: Boolean? = null
    var pageIndex = 1
    var connectionsIndex = 0
    var selectedPosition = 0
    val triviaEnabled get() = canMakeTriviaCall
    val isTriviaEnabled get() = canMakeTriviaCall
    /**
     * isChatLocked and isChatBlocked both return false on every read.
     */
    val isChatLocked get() = false
    val isChatBlocked get() = false
    /**
     * ownRefId and userLastName both return ref, while ownAvatarUrl and userFirstName return
     * avatar and firstName.
     */
    val ownRefId get() = ref
    val ownAvatarUrl get() = avatar
    val userFirstName get() = firstName
    val userLastName get() = ref
    /**
     * getUserRefId also reads ref at call time.
     */
    inner class Preferences { fun getUserRefId() = ref }
    val preferences = Preferences()
    /**
     * An alias of combinedMatches: both names read and write one field.
     */
    var combinedMatchesResponse: CombinedMatchesResponse?
        get() = combinedMatches
        set(value) { combinedMatches = value }


    /**
     * The argument is always stored, and a null argument leaves every derived field at its
     * previous value. Otherwise each field is copied as it is, nulls included, except the four
     * subscription flags, which fall back to false. For example, has_subscription null with
     * has_premium_subscription true sets hasSubscription false and hasPremiumSubscription true.
     */
    fun setOwnInfo(userDetails: OwnInfo?) {
        this.ownInfo = userDetails
        if (userDetails != null) {
            userId = ownInfo?.user_id
            ref = ownInfo?.ref
            profileState = ownInfo?.profile_state
            zendeskUrl = ownInfo?.zendesk_url
            firstName = ownInfo?.first_name
            avatar = ownInfo?.avatar
            verificationStatus = ownInfo?.verification_status
            percentageProfileComplete = ownInfo?.percentage_profile_complete
            profileCompleteWithoutSelfie = ownInfo?.profile_complete_without_selfie
            hasSubscription = ownInfo?.has_subscription?:false
            hasPremiumSubscription = ownInfo?.has_premium_subscription?:false
            hasPlusSubscription = ownInfo?.has_plus_subscription?:false
            hasSelectSubscription = ownInfo?.has_select_subscription?:false
        }
    }

    // Read and kept by ViewProfileFragment.
    var cachedProfile: Profile? = null
    /**
     * An alias of selectResponse. The bound reference reads the field at access time, so the field
     * being declared further down does not matter.
     */
    var selectListResponse by this::selectResponse
    var pendingMatch: Profile? = null
    var requestedUsers: RecentPassResponse? = null
    var shouldReloadPasses = false
    var shouldReloadRequests = false
    var onDismissAction: app.analytics.DismissListener? = null
    /**
     * isPremium, isPlusUser and isSelectUser read the subscription flags that setOwnInfo fills.
     */
    val isPremium get() = hasPremiumSubscription
    /**
     * Replaces ownInfo only. Unlike setOwnInfo, it leaves ref, profileState, the subscription
     * flags and the other derived fields unchanged, so they can disagree with ownInfo.
     */
    fun updateOwnInfo(info: OwnInfo?) { ownInfo = info }
    // PhonePe: where its screen returns to on leaving (nothing listens yet), and whether a live subscription is being made.
    fun interface NavigateObj { fun navigateTo(returnCode: Int) }
    var navigateObj: NavigateObj? = null
    var isCreatingLiveSubscription = false
    /**
     * A null argument is stored as an empty list, so reportOptions is never null.
     */
    fun updateReportOptions(options: List<ReportOption>?) { reportOptions = options.orEmpty() }

    // Home tabs: the Select list, the likes refresh, the subscription flag.
    var selectResponse: SelectListResponse? = null
    /**
     * An alias of hasSubscription, which every non-null setOwnInfo call overwrites.
     */
    var isSubscribed
        get() = hasSubscription
        set(value) { hasSubscription = value }
    interface RefreshCallback { fun refresh() }
    @JvmField var refreshCallback: RefreshCallback? = null
    // Subscriptions
    val isPlusUser get() = hasPlusSubscription
    val isSelectUser get() = hasSelectSubscription
    val billingSession get() = billingItems
    var plusPlans: List<SubscriptionItem> = emptyList()
    var premiumPlans: List<SubscriptionItem> = emptyList()
    var selectPlans: List<SubscriptionItem> = emptyList()
    val tabSelectedLiveData = MutableLiveData<Int>()
    var isUpgradeFlow = false
    var cachedSubscription: SubscriptionAndNotesResponse? = null
    var cachedPlans: List<SubscriptionItem>? = null
    var needsRefresh = false
    var pendingPurchase: Pair<String, String>? = null
    var pendingSubscription: SubscriptionItem? = null
    var pendingProductId: String? = null
    var hasPurchased = false
    var refreshSubscription = false
    /**
     * Typed Any?, so observers must check and cast whatever is posted.
     */
    val purchaseResult = MutableLiveData<Any?>()
}
