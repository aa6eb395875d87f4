/*
 * Hosts the navigation graph and decides at startup whether the user goes to login, the banned
 * screen or the app-launch request, then keeps reacting to session changes. onCreate wires
 * connectivity handling, an incoming-call broadcast receiver, remote config, a DataStore
 * preferences observer and the payment callback, then either routes by stored token or restores
 * HomeViewModel fields from the saved bundle. The preferences observer drives profile-state
 * screens and, when the auth token empties, logout. onSaveInstanceState writes the same keys the
 * restore branch reads. The Socket.IO client starts through the view model's action callback and
 * reconnects in onResume.
 */
package com.brirafen.app.ui.splashScreen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentContainerView
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.adjust.sdk.Adjust
import com.ixtarel.app.R
import com.brirafen.app.data.Constants
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.model.Profile
import com.brirafen.app.data.response.discover.ReportOption
import com.brirafen.app.data.response.discover.Setting
import com.brirafen.app.data.response.home.OwnInfo
import com.brirafen.app.data.response.login.PhoneCode
import com.brirafen.app.ui.WebViewFragment
import com.brirafen.app.ui.home.ChatFragment
import com.brirafen.app.viewmodels.HomeViewModel
import com.brirafen.app.viewmodels.SplashActivityViewModel
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback
import com.cashfree.pg.api.CFPaymentGatewayService
import com.cashfree.pg.core.api.utils.CFErrorResponse
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.core.app.network.ConnectivityObserver
import app.ui.dialogs.GenericBottomDialog
import com.core.app.ui.dialog.ProfileDisabledDialog
import com.core.app.ui.splash.AppLaunchObserver
import app.ui.splash.AppLaunchResponseHandler
import com.core.app.ui.splash.NavDestinationListener
import app.ui.home.actions.ProfileStateObserver
import com.core.app.ui.splash.RemoteConfigFetchListener
import app.ui.splash.SocketCountListener
import com.core.app.ui.splash.SocketConnectListener
import com.core.app.ui.splash.SocketDisconnectListener
import com.core.app.ui.splash.SocketErrorListener
import com.core.app.ui.splash.SplashBaseActivity
import app.ui.splash.SplashTimerTask
import app.ui.splash.SplashUiRunnable as UiRunnable
import app.analytics.AdIdReadListener
import app.analytics.AppInfoProvider
import app.analytics.EventLogger
import com.core.app.util.displayMetrics
import com.core.app.util.reportException
import com.core.app.util.screenHeightPx
import com.core.app.util.screenWidthPx
import com.core.app.util.showDialogFragment
import com.core.app.util.showEmailDialog
import com.core.app.util.toFlagEmoji

import io.socket.client.IO
import io.socket.client.Socket
import io.socket.engineio.client.transports.WebSocket

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

/**
 * Implementing CFCheckoutResponseCallback lets the payment SDK report results to onPaymentFailure
 * and onPaymentVerify, which both forward to homeModel.paymentCallbacks.
 */
class SplashActivity : SplashBaseActivity(R.layout.activity_splash),
    CFCheckoutResponseCallback {
    /**
     * Built from the Splash provider lambdas, so the view model lives in this activity's
     * ViewModelStore and is only created when loadAppLaunch first reads .value.
     */
    private val splashViewModel: Lazy<SplashActivityViewModel> = ViewModelLazy(
        SplashActivityViewModel::class,
        SplashViewModelStore(this),
        SplashViewModelFactory(this),
        SplashCreationExtras(null, this))
    /**
     * Uses the same activity store as splashViewModel; the null extras producer makes
     * HomeCreationExtras fall back to the activity's default extras.
     */
    val homeViewModel: HomeViewModel by ViewModelLazy(
        HomeViewModel::class,
        HomeViewModelStore(this),
        HomeViewModelFactory(this),
        HomeCreationExtras(null, this))
    private val homeModel get() = homeViewModel
    private val logger get() = eventLogger
    @Inject
    lateinit var dataStore: DataStore
    /**
     * Assigned in onCreate from the NavHostFragment, before the call receiver is registered and
     * before the preferences observer is attached, since both navigate with it.
     */
    lateinit var navController: NavController
    @Inject
    lateinit var appInfo: AppInfoProvider
    @Inject
    lateinit var eventLogger: EventLogger
    @Inject
    lateinit var primaryDialog: GenericBottomDialog
    @Inject
    lateinit var profileDisabledDialog: ProfileDisabledDialog
    @Inject
    lateinit var secondaryDialog: GenericBottomDialog
    private lateinit var connectivityObserver: ConnectivityObserver
    lateinit var connectivityPopup: ConstraintLayout
    private lateinit var localBroadcastManager: LocalBroadcastManager
    /**
     * Null until connectSocket first builds a client; logout sets it back to null so the next
     * connect builds a fresh client carrying the new token.
     */
    private var socket: Socket? = null
    /**
     * Starts true so the first "available" report does not show the back-online popup; only a loss
     * followed by a return shows it.
     */
    var isOnline = true
    /**
     * Set by the connectivity path so that repeated reconnections request the app launch at most
     * once.
     */
    var appLaunchRequested = false
    var launchHandled = false
    /**
     * Role names for the two injected bottom dialogs.
     */
    val updateAppDialog get() = primaryDialog
    val invalidAccountDialog get() = secondaryDialog

    // An answer from the app launch: profile-state changes are routed from now on
    fun onLaunchResponse() {
        // The preferences observer acts on PROFILE_STATE only while this is true and the stored
        // value differs from homeModel.profileState, so a state saved earlier is handled at the
        // next preferences emission.
        homeModel.isAppLaunching = true
    }

    /**
     * Public entry point to the private dialog builder below.
     */
    fun showDisabledScreen() = showProfileDisabledDialog()

    // Incoming call broadcasts open the matching call screen
    val callReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // LocalBroadcastManager delivers on the main thread, so navigating from here runs on the
        // UI thread.
        override fun onReceive(context: Context?, intent: Intent?) {
            // A broadcast without extras is ignored; the action is matched against localized
            // string resources, the same ones used in the IntentFilter.
            val extras = intent?.extras ?: return
            when (intent.action) {
                getString(R.string.video_call) -> {
                    println("starting video call")
                    // extras.get returns null for a missing key and Kotlin's toString on null
                    // yields the text "null", so every bundle value is a non-null string.
                    val partnerRefId = extras.get("REFID").toString()
                    val partnerName = extras.get("USER_NAME").toString()
                    val partnerAvatar = extras.get("USER_IMAGE_URL").toString()
                    val token = extras.get("AGORA_ACCESS_TOKEN").toString()
                    val appId = extras.get("AGORA_APP_ID").toString()
                    val channelName = extras.get("AGORA_CHANNEL_NAME").toString()
                    val userId = extras.get("USER_ID").toString()
                    val duration = extras.get("CALL_DURATION").toString()
                    val ownAvatar = extras.get("USER_AVATAR").toString()
                    val bundle = Bundle()
                    bundle.putString("partner_ref_id", partnerRefId)
                    bundle.putString("partner_name", partnerName)
                    bundle.putString("partner_avatar", partnerAvatar)
                    bundle.putString("channelName", channelName)
                    bundle.putString("appId", appId)
                    bundle.putString("token", token)
                    bundle.putString("userId", userId)
                    // Calls arriving by broadcast are always incoming, hence false here and in the
                    // other two branches.
                    bundle.putBoolean("isOutgoingCall", false)
                    bundle.putString("duration", duration)
                    bundle.putString("own_avatar", ownAvatar)
                    navController.navigate(R.id.start_video_call, bundle, null)
                }
                // Unlike the other branches, the ref id goes under "partner_refid", and
                // conversation_id and request_id are added; the trivia call destination reads
                // these names.
                getString(R.string.audio_call) -> {
                    println("starting audio trivia call")
                    val partnerRefId = extras.get("REFID").toString()
                    val partnerName = extras.get("USER_NAME").toString()
                    val partnerAvatar = extras.get("USER_IMAGE_URL").toString()
                    val token = extras.get("AGORA_ACCESS_TOKEN").toString()
                    val appId = extras.get("AGORA_APP_ID").toString()
                    val channelName = extras.get("AGORA_CHANNEL_NAME").toString()
                    val userId = extras.get("USER_ID").toString()
                    val duration = extras.get("CALL_DURATION").toString()
                    val ownAvatar = extras.get("USER_AVATAR").toString()
                    val conversationId = extras.get("conversation_id").toString()
                    val requestId = extras.get("request_id").toString()
                    val bundle = Bundle()
                    bundle.putString("partner_refid", partnerRefId)
                    bundle.putString("partner_name", partnerName)
                    bundle.putString("partner_avatar", partnerAvatar)
                    bundle.putString("channelName", channelName)
                    bundle.putString("appId", appId)
                    bundle.putString("token", token)
                    bundle.putString("userId", userId)
                    bundle.putBoolean("isOutgoingCall", false)
                    bundle.putString("duration", duration)
                    bundle.putString("own_avatar", ownAvatar)
                    bundle.putString("conversation_id", conversationId)
                    bundle.putString("request_id", requestId)
                    navController.navigate(R.id.start_trivia_call, bundle, null)
                }
                // Same keys as the video call branch, but the target is the audio call
                // destination.
                getString(R.string.audio_call_new) -> {
                    println("starting audio call")
                    val partnerRefId = extras.get("REFID").toString()
                    val partnerName = extras.get("USER_NAME").toString()
                    val partnerAvatar = extras.get("USER_IMAGE_URL").toString()
                    val token = extras.get("AGORA_ACCESS_TOKEN").toString()
                    val appId = extras.get("AGORA_APP_ID").toString()
                    val channelName = extras.get("AGORA_CHANNEL_NAME").toString()
                    val userId = extras.get("USER_ID").toString()
                    val duration = extras.get("CALL_DURATION").toString()
                    val ownAvatar = extras.get("USER_AVATAR").toString()
                    val bundle = Bundle()
                    bundle.putString("partner_ref_id", partnerRefId)
                    bundle.putString("partner_name", partnerName)
                    bundle.putString("partner_avatar", partnerAvatar)
                    bundle.putString("channelName", channelName)
                    bundle.putString("appId", appId)
                    bundle.putString("token", token)
                    bundle.putString("userId", userId)
                    bundle.putBoolean("isOutgoingCall", false)
                    bundle.putString("duration", duration)
                    bundle.putString("own_avatar", ownAvatar)
                    navController.navigate(R.id.start_audio_call, bundle, null)
                }
            }
        }
    }

    /**
     * Connects the Socket.IO client unless it is already connected; the auth token is read
     * asynchronously, and an empty token leaves the socket untouched.
     */
    private fun connectSocket() {
        if (socket?.connected() == true)
            return
        // Set before the token check, so onResume keeps calling this method even if no token was
        // present yet.
        homeModel.canConnectToSocket = true
        lifecycleScope.launch {
            try {
                val token = dataStore.getValue(DataStore.AUTH_TOKEN, "")
                if (token.isEmpty())
                    return@launch

                val options = IO.Options()
                // The token travels as a query parameter on the handshake.
                options.query = "Authorization=$token"
                // WebSocket-only transport skips the HTTP long-polling step; reconnection lets the
                // client retry by itself after drops.
                options.transports = arrayOf(WebSocket.NAME)
                options.forceNew = false
                options.reconnection = true
                // Listeners are attached only when the client is created, so reusing the instance
                // in the else branch keeps the handlers from the first connect.
                if (socket == null) {
                    socket = IO.socket(Constants.SOCKET_URL, options)
                    socket?.connect()
                    socket?.on(
                        Socket.EVENT_CONNECT,
                        SocketConnectListener(this@SplashActivity)
                    )
                    socket?.on(
                        Socket.EVENT_DISCONNECT,
                        SocketDisconnectListener(this@SplashActivity)
                    )

                    socket?.on(
                        Socket.EVENT_CONNECT_ERROR,
                        SocketErrorListener
                    )
                    // The server's "unseen_count" event is handled by SocketCountListener.
                    socket?.on("unseen_count", SocketCountListener(this@SplashActivity))
                } else {
                    socket?.connect()
                }
            } catch (e: Exception) {
                // Any failure while reading the token or building the client is reported, then the
                // coroutine ends without a socket.
                reportException(e)
                val msg = e.printStackTrace()
                println("SocketException:--> " + msg)
            }
        }
    }

    /**
     * Returns early while the dialog is showing, so repeated disabled states never stack dialogs.
     */
    private fun showProfileDisabledDialog() {
        if (profileDisabledDialog.isVisible) return
        profileDisabledDialog.title = "Your profile has been \ndisabled!"
        profileDisabledDialog.message =
            "Your profile has been disabled temporarily as we have noticed suspicious activity" +
                    " which violates our terms of service.\n\nWe strongly encourage you to review your conduct within the " +
                    "community. Any further contravention will lead to permanent suspension of your profile."
        profileDisabledDialog.buttonText = "Support"
        profileDisabledDialog.onButtonClick = {
            val refId =
                runBlocking { dataStore.getValue(DataStore.REF_ID, "") }
            if (homeModel.supportUrl.isNullOrEmpty()) {
                // Day, short month name and four-digit year, in the device's default locale.
                val dateFormat = SimpleDateFormat("dd-MMM-yyyy")
                val date = dateFormat.format(Calendar.getInstance().time)
                val appVersion = "\nApp version : ${appInfo.appVersion}"
                val sdkVersion = "\nAndroid version : ${Build.VERSION.SDK_INT}"
                val deviceName = "\nDevice : ${appInfo.deviceName}"
                val ref = "\nRefId:$refId "
                val dateData = "\nDate : $date"

                // Leading blank lines leave room for the user's own text above the diagnostic
                // block.
                val body = "\n\n\n\nDo not erase the information below -\n" +
                    appVersion + sdkVersion + deviceName + ref + dateData
                showEmailDialog(
                    this,
                    "Account Disabled",
                    body,
                    profileDisabledDialog.getString(R.string.team_email)
                )
            } else {
                // Non-null here because this branch runs only when supportUrl is neither null nor
                // empty.
                val url = homeModel.supportUrl!!
                val bundle = Bundle()
                bundle.putString("url", url)
                navController.navigate(R.id.webView, bundle, null)
            }
        }
        // Not dismissible, so the user can leave the dialog only through its Support button.
        profileDisabledDialog.setDismissible(false)
        profileDisabledDialog.showDialogFragment(supportFragmentManager, "AccountDisabledDialog")
    }

    /**
     * Paints the nav host white; used before the login route and when restoring from a saved
     * state.
     */
    private fun setHostBackground() {
        val host = findViewById<FragmentContainerView>(R.id.nav_host_fragment)
        host.setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                R.color.white,
                null
            )
        )
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The NavHostFragment's child manager holds the visible destination as its primary
        // navigation fragment.
        val currentNavFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment
        // The web view and chat screens handle back presses themselves; every other destination
        // gets the default behavior.
        when (currentNavFragment) {
            is WebViewFragment -> {
                currentNavFragment.handleBackPressed()
            }
            is ChatFragment -> {
                currentNavFragment.handleBackPressed()
            }
            else -> super.onBackPressed()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only API level 26 gets an unspecified orientation; every other level is locked to
        // portrait, set before super.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) { // Android 8 Oreo
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        println("onCreate")
        // Logs every launch extra for debugging.
        if (intent.extras != null) {
            for (key in intent.extras!!.keySet()) {
                println("$key is ${intent.extras?.get(key)}")
            }
        }
        connectivityPopup = findViewById<ConstraintLayout>(R.id.connectivity_toast)
        connectivityObserver = ConnectivityObserver(applicationContext)
        // Each connectivity change first posts UiRunnable to the UI thread, then updates the
        // loading state and the popup.
        connectivityObserver.observe(this) { isAvailable ->
            runOnUiThread(UiRunnable(this))
            println("Internet Availabe : $isAvailable")
            if (isAvailable) {
                // postValue works from any thread, so the loading flag can be set wherever the
                // observer calls back.
                homeModel.loadingState.postValue(true)
                // Example: offline sets isOnline false; when the network returns this branch shows
                // "back online", and if no launch was requested yet it loads the app launch once.
                if (!isOnline) {
                    showConnectivityPopup(this, true)
                    isOnline = true
                    if (!appLaunchRequested) {
                        loadAppLaunch(this)
                        appLaunchRequested = true
                    }
                }
            } else {
                homeModel.loadingState.postValue(false)
                isOnline = false
                showConnectivityPopup(this, false)
            }

        }
        val logger = this@SplashActivity.logger
        // The Adjust id is stored only if already known; the Google ad id arrives later through
        // the listener callback.
        Adjust.getAdid()?.let { homeModel.adjustId = it }
        Adjust.getGoogleAdId(logger.context, AdIdReadListener(logger,
            {
                homeModel.adid = it
            }))
        // The cast throws if the container does not hold a NavHostFragment.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                as NavHostFragment
        navController = navHostFragment.navController
        // NavDestinationListener receives every destination change of this controller.
        navController.addOnDestinationChangedListener(NavDestinationListener(this))

        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // The three call actions match the branches of callReceiver; the receiver is unregistered
        // in onDestroy.
        val filter = IntentFilter()
        filter.addAction(getString(R.string.video_call))
        filter.addAction(getString(R.string.audio_call))
        filter.addAction(getString(R.string.audio_call_new))
        localBroadcastManager.registerReceiver(callReceiver, filter)
        // API 30 and above read real metrics from the activity's display; older levels use the
        // window manager's default display, and both fill the shared displayMetrics.
        if (Build.VERSION.SDK_INT >= 30) {
            display?.getRealMetrics(displayMetrics)
        } else {
            windowManager.defaultDisplay.getMetrics(displayMetrics)
        }
        // Copies the measured size into the shared screen-size values.
        displayMetrics.let {
            screenHeightPx = it.heightPixels
            screenWidthPx = it.widthPixels
        }
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings =
            FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build()
        // RemoteConfigFetchListener continues once the settings are applied.
        remoteConfig.setConfigSettingsAsync(configSettings).addOnCompleteListener(
            RemoteConfigFetchListener(
                remoteConfig,
                this
            )
        )
        // Each preferences emission runs two independent checks: profile state, then auth token.
        dataStore.observeValue().observe(this, ProfileStateObserver { data: Preferences ->
            if (homeModel.profileState != data[DataStore.PROFILE_STATE] && homeModel.isAppLaunching) {
                homeModel.profileState = data[DataStore.PROFILE_STATE]
                homeModel.profileState?.let { state ->
                    when (state) {
                        "disabled" -> showProfileDisabledDialog()
                        "banned_state" -> {
                            // Skips navigation while the banned screen is already the current
                            // destination, so repeated emissions do not push it twice.
                            if (navController.currentDestination?.id != R.id.profileBanned) {
                                navController.navigate(R.id.start_banned, Bundle(), null)
                            }
                        }
                        "image_inappropriate", "image_pending_approval" -> {
                            if (navController.currentDestination?.id != R.id.imageInappropriateFragment) {
                                val bundle = Bundle()
                                bundle.putBoolean(
                                    "use_firebase_face_recognition",
                                    homeModel.useFirebaseFaceRecognition
                                )
                                navController.navigate(R.id.start_imageInappropriate, bundle, null)
                            }
                        }
                    }
                }
            }
            // Runs only when the stored token differs from the cached one; a null or empty token
            // means the user has logged out.
            if (homeModel.authToken != data[DataStore.AUTH_TOKEN]) {
                homeModel.authToken = data[DataStore.AUTH_TOKEN]
                if (homeModel.authToken.isNullOrEmpty()) {
                    // Clears the analytics identity; -1 marks the age as unknown.
                    logger.personId = ""
                    logger.age = -1
                    logger.faith = ""
                    logger.gender = ""
                    // Disconnects, removes every listener and drops the client, so the next
                    // connectSocket builds a new one.
                    socket?.disconnect()
                    socket?.off()
                    socket = null
                    // Logged out: reset the session state held by the view model
                    with(homeModel) {
                        userId = null
                        adjustId = null
                        adid = null
                        ref = null
                        firstName = null
                        avatar = null
                        verificationStatus = null
                        mandatory = false
                        usePubnub = false
                        remoteConfigUsePubnub = false
                        pubnubToken = null
                        hasSubscription = false
                        hasPremiumSubscription = false
                        hasPlusSubscription = false
                        hasSelectSubscription = false
                        profileState = null
                        pubnubChannelGroup = emptyList()
                        channelList = emptyList()
                        profileList = ArrayList()
                        chatList = ArrayList()
                        requestList = ArrayList()
                        authToken = null
                        useFirebaseFaceRecognition = false
                        supportUrl = null
                        firebaseAuth = FirebaseAuth.getInstance()
                        isAppLaunching = false
                        showSupport = false
                        selfieVerificationAllowed = false
                        selfieVerificationMessage = ""
                        instagramReelWebpageURL = null
                        canConnectToSocket = false
                        // The same single-entry phone code list and lengths serve as the fallback
                        // in the restore branch.
                        codeList = listOf(PhoneCode("+91", "IN", 1, false, "India", 10, 11))
                        phoneCodeId = -1
                        minPhoneLength = 10
                        maxPhoneLength = 11
                        phoneCode = "IN".toFlagEmoji() + " +91"
                        mobileNumber = ""
                        isUnknownAsn = false
                        setOwnInfo(null)
                        checkLocation = true
                        askPermission = true
                        isLocationPermissionGranted = false
                        checkFirebaseSignIn = true
                        checkNotification = true
                        // A new LiveData instance replaces the old one, so observers attached to
                        // the previous instance no longer see changes.
                        viewPagerPosition = MutableLiveData(0)
                        selectedProfile = null
                        selectedProfileRef = null
                        pendingProfile = null
                        chatPartner = null
                        chatPartnerId = null
                        canSendMessage = false
                        linkedConnections = null
                        linkedConnectionsCursor = null
                        linkedConnectScrollPosition = 0
                        linkedConnectionCurrentPage = 1
                        recentPasses = null
                        recentPassCursor = null
                        recentPassCount = null
                        refreshRecentPass = true
                        showRecentPassShimmer = true
                        percentageProfileComplete = null
                        gestureVerifyImage = null
                        selfieGesture = null
                        attemptsLeft = 0
                        editedField = null
                        editedFieldValue = null
                        clearField = true
                        userSettings = null
                        updateSettingHashMap = HashMap()
                        selectedPlan = null
                        // Keeps the existing LiveData and posts null into it, so its observers
                        // stay attached.
                        cashFreeWebOrderId.postValue(null)
                        viewProfile = null
                        reportOptions = emptyList()
                        reportedProfile = null
                        reportReason = null
                        imagesUpdated = false
                        updatedImages = null
                    }
                    // Signs out of Firebase after the view model reset, then opens the login
                    // graph.
                    FirebaseAuth.getInstance().signOut()
                    navController.navigate(R.id.start_login_nav, Bundle(), null)
                }
            }
        })

        // A null bundle means a fresh start, which routes by stored data; otherwise the view model
        // fields are restored from the bundle.
        if (savedInstanceState == null) {
            lifecycleScope.launch {
                val authToken = dataStore.getValue(DataStore.AUTH_TOKEN, "")
                val state = dataStore.getValue(DataStore.PROFILE_STATE, "")
                // The log shows a placeholder instead of the token.
                val token = "Auth Token " + if (authToken.isEmpty()) "" else "<hidden>"
                println(token)
                // Example: no token and state "banned_state" opens the banned screen; no token and
                // any other state opens login; a token present requests the app launch.
                if (authToken == "") {
                    if (state == "banned_state") {
                        navController.navigate(R.id.start_banned, Bundle(), null)
                    } else {
                        setHostBackground()
                        navController.navigate(R.id.start_login_nav, Bundle(), null)
                    }
                } else {
                    loadAppLaunch(this@SplashActivity)

                }
            }
        } else {
            // Keys written only when non-null are read behind containsKey; the others take Bundle
            // defaults (false, 0 or null) when absent.
            setHostBackground()
            with(homeModel) {
                if (savedInstanceState.containsKey("userId")) {
                    userId = savedInstanceState.getInt("userId")
                }
                if (savedInstanceState.containsKey("adjustId")) {
                    adjustId = savedInstanceState.getString("adjustId")
                }
                if (savedInstanceState.containsKey("adid")) {
                    adid = savedInstanceState.getString("adid")
                }
                if (savedInstanceState.containsKey("ref")) {
                    ref = savedInstanceState.getString("ref")
                }
                if (savedInstanceState.containsKey("firstName")) {
                    firstName = savedInstanceState.getString("firstName")
                }
                if (savedInstanceState.containsKey("avatar")) {
                    avatar = savedInstanceState.getString("avatar")
                }
                if (savedInstanceState.containsKey("verificationStatus")) {
                    verificationStatus = savedInstanceState.getString("verificationStatus")
                }
                if (savedInstanceState.containsKey("mandatory")) {
                    mandatory = savedInstanceState.getBoolean("mandatory")
                }
                if (savedInstanceState.containsKey("usePubnub")) {
                    usePubnub = savedInstanceState.getBoolean("usePubnub")
                }
                if (savedInstanceState.containsKey("remoteConfigUsePubnub")) {
                    remoteConfigUsePubnub = savedInstanceState.getBoolean("remoteConfigUsePubnub")
                }
                if (savedInstanceState.containsKey("pubnubToken")) {
                    pubnubToken = savedInstanceState.getString("pubnubToken")
                }
                // Each list element was saved as a JSON string, so it is decoded one by one; a
                // missing list becomes empty.
                pubnubChannelGroup = savedInstanceState.getStringArrayList("pubnubChannelGroup")
                    ?.map { Gson().fromJson(it, String::class.java) } ?: emptyList()
                channelList = savedInstanceState.getStringArrayList("channel_list")
                    ?.map { Gson().fromJson(it, String::class.java) } ?: emptyList()
                if (savedInstanceState.containsKey("hasSubscription")) {
                    hasSubscription = savedInstanceState.getBoolean("hasSubscription")
                }
                if (savedInstanceState.containsKey("hasPremiumSubscription")) {
                    hasPremiumSubscription = savedInstanceState.getBoolean("hasPremiumSubscription")
                }
                if (savedInstanceState.containsKey("hasPlusSubscription")) {
                    hasPlusSubscription = savedInstanceState.getBoolean("hasPlusSubscription")
                }
                if (savedInstanceState.containsKey("hasSelectSubscription")) {
                    hasSelectSubscription = savedInstanceState.getBoolean("hasSelectSubscription")
                }
                if (savedInstanceState.containsKey("profileState")) {
                    profileState = savedInstanceState.getString("profileState")
                }
                if (savedInstanceState.containsKey("percentageProfileComplete")) {
                    percentageProfileComplete =
                        savedInstanceState.getInt("percentageProfileComplete")
                }
                authToken = savedInstanceState.getString("authToken")
                useFirebaseFaceRecognition =
                    savedInstanceState.getBoolean("use_firebase_face_recognition")
                supportUrl = savedInstanceState.getString("supportUrl")
                isAppLaunching = savedInstanceState.getBoolean("isAppLaunching")
                showSupport = savedInstanceState.getBoolean("showSupport")
                selfieVerificationAllowed =
                    savedInstanceState.getBoolean("selfie_verification_allowed")
                selfieVerificationMessage =
                    savedInstanceState.getString("selfie_verification_message") ?: ""
                canConnectToSocket = savedInstanceState.getBoolean("canConnectToSocket")
                if (savedInstanceState.containsKey("instagramReelWebpageURL")) {
                    instagramReelWebpageURL =
                        savedInstanceState.getString("instagramReelWebpageURL")
                }
                // Falls back to the same single phone code used on logout when no list was saved.
                codeList = savedInstanceState.getStringArrayList("codeList")
                    ?.map { Gson().fromJson(it, PhoneCode::class.java) } ?: listOf(
                    PhoneCode(
                        "+91",
                        "IN",
                        1,
                        false,
                        "India",
                        10,
                        11,
                    )
                )
                phoneCodeId = savedInstanceState.getInt("phoneCodeId")
                // These key spellings match onSaveInstanceState exactly; changing one side alone
                // breaks the restore.
                minPhoneLength = savedInstanceState.getInt("minLenght")
                maxPhoneLength = savedInstanceState.getInt("maxLenght")
                phoneCode =
                    savedInstanceState.getString("phoneCode") ?: "IN".toFlagEmoji() + " +91"
                mobileNumber = savedInstanceState.getString("mobileNumber") ?: ""
                isUnknownAsn = savedInstanceState.getBoolean("is_unknown_asn")
                // Gson returns null for a null JSON string, so a missing entry resets own info to
                // null.
                setOwnInfo(Gson().fromJson(savedInstanceState.getString("_ownInfo"), OwnInfo::class.java))
                // The saved path is turned back into a File; an absent key leaves it null.
                gestureVerifyImage = savedInstanceState.getString("gestureVerifyImage", null)?.let {
                    File(it)
                }

                selfieGesture = savedInstanceState.getString("selfieGesture","")
                attemptsLeft = savedInstanceState.getInt("attempts_left",0)


                checkLocation = savedInstanceState.getBoolean("checkLocation")
                askPermission = savedInstanceState.getBoolean("askPermission")
                isLocationPermissionGranted =
                    savedInstanceState.getBoolean("isLocationPermissionGranted")
                checkFirebaseSignIn = savedInstanceState.getBoolean("checkFirebaseSigin")
                checkNotification = savedInstanceState.getBoolean("checkNotification")
                // Posts into the existing LiveData instead of replacing it, keeping current
                // observers.
                viewPagerPosition.postValue(
                    savedInstanceState.getInt(
                        "viewPagerPosition"
                    )
                )
                canSendMessage = savedInstanceState.getBoolean("canSendMessage")
                linkedConnectScrollPosition =
                    savedInstanceState.getInt("linkedConnectScrollPosition")
                linkedConnectionCurrentPage =
                    savedInstanceState.getInt("linkedConnectionCurrentPage")
                refreshRecentPass = savedInstanceState.getBoolean("refreshRecentPass", true)
                showRecentPassShimmer = savedInstanceState.getBoolean("showRecentPassShimmer", true)
                clearField = savedInstanceState.getBoolean("clearField")
                userSettings = Gson().fromJson(
                    savedInstanceState.getString("userSettings"), Setting::class.java
                )
                // The anonymous TypeToken keeps the generic map type for Gson, which erasure would
                // otherwise lose.
                updateSettingHashMap =
                    Gson().fromJson(
                        savedInstanceState.getString("updateSettingHashMap"),
                        object :
                            TypeToken<HashMap<String, Any>>() {}.type
                    )
                cashFreeWebOrderId.postValue(savedInstanceState.getString("cashFreeWebOrderId"))
                viewProfile =
                    Gson().fromJson(savedInstanceState.getString("viewProfile"), Profile::class.java)
                reportOptions = savedInstanceState.getStringArrayList("reportOptions")
                    ?.map { Gson().fromJson(it, ReportOption::class.java) } ?: emptyList()
                imagesUpdated = savedInstanceState.getBoolean("imagesUpdated")
                // Empties the bundle once every field is copied into the view model.
                savedInstanceState.clear()
            }
        }
        // A failure to reach the payment service is reported, and onCreate carries on.
        try {
            val paymentService = CFPaymentGatewayService.getInstance()
            paymentService.setCheckoutCallback(this)
        } catch (e: Exception) {
            reportException(e)
            e.printStackTrace()
        }
        // The view model calls onAction to start the socket; it is set last, after the restore.
        homeModel.actionCallback = object : HomeViewModel.ActionCallback {
            override fun onAction() {
                println("calling connectToSocket")
                connectSocket()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate; socket listeners are removed before the
        // disconnect.
        localBroadcastManager.unregisterReceiver(callReceiver)
        socket?.off()
        socket?.disconnect()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only intents carrying a data URI count as a payment return; an empty order id counts as
        // failure.
        intent.data?.let {
            println("Uri:-" + intent.extras)
            val orderId = intent.extras?.getString("android.intent.extra.ORDER_ID")

            println("Testing online payment onNewIntent:-$orderId")
            if (orderId.isNullOrEmpty()) {
                homeModel.paymentCallbacks?.onFailure()
            } else {
                homeModel.paymentCallbacks?.onSuccess(orderId)
            }
        }
    }

    override fun onPaymentFailure(cfErrorResponse: CFErrorResponse?, orderId: String?) {
        println("cfError:- ${cfErrorResponse?.getMessage()}")
        homeModel.paymentCallbacks?.onFailure()
    }

    /**
     * Same order-id rule as onNewIntent: null or empty fails, otherwise success with that id.
     */
    override fun onPaymentVerify(orderId: String?) {
        if (orderId.isNullOrEmpty()) {
            homeModel.paymentCallbacks?.onFailure()
        } else {
            homeModel.paymentCallbacks?.onSuccess(orderId)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reconnects the socket dropped in onStop, once connectSocket has been asked for at least
        // once.
        if (homeModel.canConnectToSocket)
            connectSocket()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nullable fields are written only when set, which is what the containsKey checks on
        // restore rely on.
        with(homeModel) {
            userId?.let { outState.putInt("userId", it) }
            adjustId?.let { outState.putString("adjustId", it) }
            adid?.let { outState.putString("adid", it) }
            authToken?.let { outState.putString("authToken", it) }
            ref?.let { outState.putString("ref", it) }
            firstName?.let { outState.putString("firstName", it) }
            avatar?.let { outState.putString("avatar", it) }
            verificationStatus?.let { outState.putString("verificationStatus", it) }
            outState.putBoolean("mandatory", mandatory)
            outState.putBoolean("usePubnub", usePubnub)
            outState.putBoolean("remoteConfigUsePubnub", remoteConfigUsePubnub)
            pubnubToken?.let { outState.putString("pubnubToken", it) }
            // Lists are stored as JSON strings per element and rebuilt with Gson on restore.
            outState.putStringArrayList(
                "pubnubChannelGroup", pubnubChannelGroup?.map { Gson().toJson(it) }?.let {
                    ArrayList(it)
                }
            )
            outState.putStringArrayList("channel_list",
                ArrayList(channelList.map { Gson().toJson(it) }))
            outState.putBoolean("hasSubscription", hasSubscription)
            outState.putBoolean("hasPremiumSubscription", hasPremiumSubscription)
            outState.putBoolean("hasPlusSubscription", hasPlusSubscription)
            outState.putBoolean("hasSelectSubscription", hasSelectSubscription)
            profileState?.let { outState.putString("profileState", it) }
            percentageProfileComplete?.let {
                outState.putInt("percentageProfileComplete", it)
            }
            outState.putBoolean("use_firebase_face_recognition", useFirebaseFaceRecognition)
            supportUrl?.let { outState.putString("supportUrl", it) }
            outState.putBoolean("showSupport", showSupport)
            outState.putBoolean("canConnectToSocket", canConnectToSocket)
            outState.putBoolean("isAppLaunching", isAppLaunching)
            selfieVerificationAllowed?.let { outState.putBoolean("selfie_verification_allowed", it) }
            selfieVerificationMessage?.let { outState.putString("selfie_verification_message", it) }
            instagramReelWebpageURL?.let { outState.putString("instagramReelWebpageURL", it) }
            outState.putStringArrayList("codeList",
                ArrayList(codeList.map { Gson().toJson(it) }))
            outState.putInt("phoneCodeId", phoneCodeId)
            outState.putString("phoneCode", phoneCode)
            outState.putInt("minLenght", minPhoneLength)
            outState.putInt("maxLenght", maxPhoneLength)
            outState.putString("mobileNumber", mobileNumber)
            outState.putBoolean("is_unknown_asn", isUnknownAsn)
            outState.putString("_ownInfo", Gson().toJson(ownInfo))
            outState.putBoolean("checkLocation", checkLocation)
            outState.putBoolean("askPermission", askPermission)
            outState.putBoolean("isLocationPermissionGranted", isLocationPermissionGranted)
            outState.putBoolean("checkFirebaseSigin", checkFirebaseSignIn)
            outState.putBoolean("checkNotification", checkNotification)
            // Requires viewPagerPosition to hold a value; the !! throws if it is null.
            outState.putInt("viewPagerPosition", viewPagerPosition.value!!)
            outState.putBoolean("canSendMessage", canSendMessage)
            outState.putInt("linkedConnectScrollPosition", linkedConnectScrollPosition)
            outState.putInt("linkedConnectionCurrentPage", linkedConnectionCurrentPage)
            outState.putBoolean("refreshRecentPass", refreshRecentPass)
            outState.putBoolean("showRecentPassShimmer", showRecentPassShimmer)
            outState.putBoolean("clearField", clearField)
            outState.putString("userSettings", Gson().toJson(userSettings))
            outState.putString("updateSettingHashMap", Gson().toJson(updateSettingHashMap))
            outState.putString("cashFreeWebOrderId", cashFreeWebOrderId.value)
            outState.putString("viewProfile", Gson().toJson(viewProfile))
            outState.putStringArrayList("reportOptions",
                ArrayList(reportOptions.map { Gson().toJson(it) }))
            outState.putBoolean("imagesUpdated", imagesUpdated)

            // Only the file path is saved; the restore branch rebuilds the File from it.
            outState.putString("gestureVerifyImage",gestureVerifyImage?.path)
            outState.putString("selfieGesture",selfieGesture)
            attemptsLeft?.let { outState.putInt("attempts_left", it) }

        }
    }

    override fun onStop() {
        super.onStop()
        // The client stays allocated; onResume reconnects it.
        socket?.disconnect()
    }

    companion object {
        /**
         * Observes the repository's app-launch flow as LiveData tied to the activity's lifecycle;
         * each call adds one more observer.
         */
        fun loadAppLaunch(activity: SplashActivity) {
            activity.splashViewModel.value.repository.appLaunch().asLiveData().observe(
                activity,
                AppLaunchObserver(AppLaunchResponseHandler(activity))
            )
        }

        /**
         * Shows the connectivity toast: online swaps in the connected style and hides it through
         * SplashTimerTask after 3000 ms, while offline shows the error style until connectivity
         * returns.
         */
        fun showConnectivityPopup(activity: SplashActivity, isConnected: Boolean) {
            activity.connectivityPopup.setVisibility(View.VISIBLE)
            val popupLayout =
                activity.findViewById<ConstraintLayout>(R.id.layoutOffline)
            val popupText = activity.findViewById<TextView>(R.id.text)
            val popImage = activity.findViewById<ImageView>(R.id.connectivity_image)
            when (isConnected) {
                true -> {
                    popupLayout.background = ContextCompat.getDrawable(
                        activity,
                        R.drawable.background_connected
                    )
                    popupText.text = "You are back online"
                    popImage.setImageResource(R.drawable.toast_online)
                    val timer = Timer()
                    // The TimerTask runs on the Timer's own background thread, not the UI thread,
                    // then cancels its timer so the thread ends.
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            SplashTimerTask(activity).run()
                            timer.cancel()
                        }
                    }, 3000)
                }
                false -> {
                    popupLayout.background = ContextCompat.getDrawable(
                        activity,
                        R.drawable.background_error
                    )
                    popupText.text = "You seem to be offline"
                    popImage.setImageResource(R.drawable.toast_offline)
                }
            }
        }
    }
}
