/*
 * Runs the home screen: a tab bar over a ViewPager2 of profile pages, plus startup work done once
 * the view exists. onViewCreated binds views and wires the activity-scoped HomeViewModel
 * observers. It also queries billing purchases, shows a forced update dialog, subscribes to a
 * Firebase Realtime Database node for the user's events and routes launch-intent extras to
 * destinations or tabs. It then registers the push token, reports ad identifiers, and fetches
 * subscription plans to query their purchases. onResume drives location: checkLocationSettings
 * must run first because it creates the request and client that requestLocationUpdates and
 * stopLocationUpdates use, and one real fix is then handed to updateLocationCoroutine. One-shot
 * flags such as isDeepLinkPending, requestPushToken and shouldRequestPermissions live in the
 * shared view model, so they stay consumed when the view is recreated.
 */
package com.brirafen.app.ui.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.base.core.databinding.FragmentHomeBinding
import app.base.core.databinding.TabCustomBinding
import app.chat.matches.ProfilePagerAdapter
import app.ui.dialogs.GenericBottomDialog
import app.ui.home.actions.BaseFragment
import app.base.core.ui.home.ChatEventsListener
import app.base.core.ui.home.ChoiceListAdapter
import app.ui.home.actions.FirebaseSignInCoroutine
import app.base.core.ui.home.HomeFragmentFailure
import app.ui.home.actions.HomePurchaseListener
import app.ui.home.actions.HomeStateObserver
import app.ui.home.actions.logLaunchEvents
import app.base.core.ui.home.PermissionsResultCallback
import app.ui.home.actions.SendFcmTokenCoroutine
import app.ui.home.actions.SetHomeFlagHandler
import app.ui.home.actions.SetUpViewPagerCoroutine
import app.base.core.ui.home.SettingsResultCallback
import app.base.core.ui.home.TabChangeListener
import app.ui.home.actions.TabSelectedListener
import app.base.core.ui.home.TopicAdapter
import app.ui.home.actions.updateLocationCoroutine
import app.base.core.ui.home.UpdateNowListener
import app.base.core.ui.home.VerifyPaymentObserver
import app.base.core.ui.home.VerifyPaymentResultHandler
import app.base.core.ui.home.ViewPagerCallback
import app.analytics.EventLogger
import app.base.core.utils.PurchaseHelper
import app.util.showDialog
import app.util.showSnackbar
import com.adjust.sdk.Adjust
import com.ixtarel.app.R
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.pubnub.NotificationData
import com.brirafen.app.viewmodels.HomeFragmentViewModel
import com.brirafen.app.viewmodels.HomeViewModel
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import kotlinx.coroutines.launch
import java.util.HashMap
import javax.inject.Inject
import app.ui.home.actions.PagerPageListener

/**
 * Inflates R.layout.fragment_home through BaseFragment; several collaborators receive this
 * fragment and reach back into its public fields, so those fields act as shared state.
 */
class HomeFragment : BaseFragment (R.layout.fragment_home) {
    companion object {
        const val defaultIndex = 0
    }

    /**
     * Assigned at the start of onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentHomeBinding

    /**
     * Scoped to the activity, so its flags and cached responses outlive this fragment's view and
     * instance; homeFragmentViewModel below is scoped to this fragment only.
     */
    val homeViewModel: HomeViewModel by activityViewModels()
    val homeFragmentViewModel: HomeFragmentViewModel by viewModels()

    /**
     * Non-null from requestLocationUpdates until the first usable fix arrives or updates are
     * stopped.
     */
    private var locationCallback: LocationCallback? = null
    /**
     * Read in onCreate, so injection must be complete before onCreate runs.
     */
    @Inject
    lateinit var eventLogger: EventLogger
    @Inject
    lateinit var dataStore: DataStore
    private lateinit var viewPagerAdapter: ProfilePagerAdapter
    lateinit var navController: NavController

    @Inject
    lateinit var updateAppDialog: GenericBottomDialog

    /**
     * Both lateinit fields are set only in checkLocationSettings.
     */
    private lateinit var mLocationRequest: LocationRequest
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private var dialog: GenericBottomDialog? = null
    
    /**
     * The reference is kept so onDestroyView can detach the listener; a non-null value also blocks
     * a second subscription.
     */
    private var eventsReference: DatabaseReference? = null
    private var eventsListener: ValueEventListener? = null

    /**
     * Only the first element of each pair is used, passed to PurchaseHelper.handlePendingPurchase.
     */
    val pendingNotifications = MutableLiveData<Pair<String, String>>()
    /**
     * Holds (purchaseToken, productId); the observer resets it to null once consumed.
     */
    val pendingPurchases = MutableLiveData<Pair<String, String>>()

    /**
     * Read before showing error snackbars from the ad-id and subscription requests; when false
     * they are suppressed.
     */
    var isActive = true

    // Activity Result Launchers
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), SettingsResultCallback(this))
    /**
     * Both launchers are created as property initializers because the Activity Result API needs
     * registration before the fragment is started.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), PermissionsResultCallback(this))

    /**
     * Marks location as permitted and notifies the profile listener before checking device
     * settings. Device settings are checked against a low-power request; success starts updates,
     * and failure goes to HomeFragmentFailure with this fragment.
     */
    fun checkLocationSettings() {
        homeViewModel.hasLocationPermission = true
        homeViewModel.profileListener?.onChanged(true)

        // Interval 2 * 1000L = 2000 ms, fastest 1000 ms; requestLocationUpdates reuses this
        // request.
        mLocationRequest = LocationRequest.create()
            .setInterval(2 * 1000L)
            .setFastestInterval(1000L)
            .setPriority(LocationRequest.PRIORITY_LOW_POWER)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(mLocationRequest).setAlwaysShow(true)
        val request = builder.build()
        val settingsClient = LocationServices.getSettingsClient(requireContext())
        val task = settingsClient.checkLocationSettings(request)

        task.addOnSuccessListener {
            requestLocationUpdates()
        }.addOnFailureListener(HomeFragmentFailure(this))
    }

    /**
     * Removes the callback only if one is registered, so it is harmless to call repeatedly; the
     * flag is cleared and the listener notified either way.
     */
    fun stopLocationUpdates() {
        locationCallback?.let { callback ->
            fusedLocationClient.removeLocationUpdates(callback)
            locationCallback = null
        }
        homeViewModel.hasLocationPermission = false
        homeViewModel.profileListener?.onChanged(false)
    }

    /**
     * Subscribes for a single usable fix: the callback takes the newest location, unregisters
     * itself at once, and passes non-mock fixes to updateLocationCoroutine. A mock fix is dropped
     * after unregistering, so nothing more arrives until this method runs again. Requires
     * checkLocationSettings to have set mLocationRequest and fusedLocationClient.
     */
    fun requestLocationUpdates() {
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                if (locationResult.locations.isNotEmpty()) {
                    // LocationResult lists fixes oldest to newest, so the last one is the most
                    // recent.
                    val location = locationResult.locations.lastOrNull()
                    location?.let {
                        locationCallback?.let { callback ->
                            fusedLocationClient.removeLocationUpdates(callback)
                            locationCallback = null
                        }
                        if (!it.isFromMockProvider) {
                            locationCallback?.let { callback ->
                                fusedLocationClient.removeLocationUpdates(callback)
                                locationCallback = null
                            }

                            // launchWhenCreated ties the update to the fragment's lifecycle, not
                            // the view's, and waits while the fragment is below CREATED.
                            lifecycleScope.launchWhenCreated {
                                updateLocationCoroutine(this@HomeFragment,it)
                            }
                        }
                    }
                }
            }
        }

        // Returns only when both fine and coarse are denied; either one is enough to subscribe.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        locationCallback?.let {
            fusedLocationClient.requestLocationUpdates(mLocationRequest, it, null)
        }
    }

    /** Redraws the icon and badge of each tab that has its view. */
    fun updateSelectedTabs() {
        // Tabs without a custom view are skipped because setTabBadge force-unwraps it.
        for (i in 0 until binding.tabLayout.tabCount) binding.tabLayout.getTabAt(i)?.takeIf { it.customView != null }?.let(::setTabBadge)
    }

    /**
     * Sets icon and badge by position: 0 and 1 never show a badge; 2 shows total_invites_count and
     * 3 total_connections_count; any other position shows "!" while the profile is incomplete.
     * Counts are capped for display: 50 shows "50", 51 shows "50+", and 0 or below hides the
     * badge.
     */
    fun setTabBadge(tab: TabLayout.Tab) {
        // Throws if the tab has no custom view; onTabReselect calls this for tab 3 without the
        // filter used in updateSelectedTabs.
        val customView = tab.customView!!
        val tabBinding = TabCustomBinding.bind(customView)

        // Starts visible, and each branch decides. For tabs 2 and 3 with no ownInfo loaded, it
        // stays visible with its previous text and no background.
        tabBinding.tabBadge.visibility = View.VISIBLE
        when(tab.position){
            0 -> {
                tabBinding.tabIcon.setDrawableFromRes(requireContext(), R.drawable.selector_discover)
                tabBinding.tabBadge.visibility = View.GONE
            }
            1 -> {
                tabBinding.tabIcon.setDrawableFromRes(requireContext(), R.drawable.selector_select)
                tabBinding.tabBadge.visibility = View.GONE
            }
            2 -> {
                tabBinding.tabIcon.setDrawableFromRes(requireContext(), R.drawable.selector_invites)

                // The background is cleared first so it returns only when ownInfo is present.
                tabBinding.tabBadge.background = null
                homeViewModel.ownInfo?.let {
                    tabBinding.tabBadge.background = ContextCompat.getDrawable(requireContext(), R.drawable.tab_text_background)
                    tabBinding.tabBadge.text = if(it.total_invites_count <= 50){
                        "${it.total_invites_count}"
                    }else{
                        "50+"
                    }
                    tabBinding.tabBadge.visibility = if(it.total_invites_count <= 0){
                        View.GONE
                    }else{
                        View.VISIBLE
                    }
                }
            }
            3 -> {
                tabBinding.tabIcon.setDrawableFromRes(requireContext(), R.drawable.selector_matches)

                tabBinding.tabBadge.background = null
                homeViewModel.ownInfo?.let {
                    tabBinding.tabBadge.background = ContextCompat.getDrawable(requireContext(), R.drawable.tab_text_background)
                    tabBinding.tabBadge.text = if(it.total_connections_count <= 50){
                        "${it.total_connections_count}"
                    }else{
                        "50+"
                    }
                    tabBinding.tabBadge.visibility = if(it.total_connections_count <= 0){
                        View.GONE
                    }else{
                        View.VISIBLE
                    }
                }
            }
            else -> {
                tabBinding.tabIcon.setDrawableFromRes(requireContext(), R.drawable.selector_profile)
                tabBinding.tabBadge.text = "!"
                tabBinding.tabBadge.background = ContextCompat.getDrawable(requireContext(), R.drawable.menu_tab_text_background)
                tabBinding.tabBadge.visibility = if(homeViewModel.isProfileIncomplete()) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Logs the launch event each time the fragment instance is created, including re-creation
     * after a configuration change.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventLogger.logEvent("member_app_launch", true)
    }

    /**
     * Runs in a set order: the binding comes first, the adapter before the pager setup and the
     * mediator, and the tab observers before deep-link routing posts tab requests.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentHomeBinding.bind(view)

        navController = NavHostFragment.findNavController(this)

        // Observers bound to viewLifecycleOwner are removed when the view is destroyed, so
        // re-creation doesn't stack them.
        homeViewModel.loadingState.observe(viewLifecycleOwner,HomeStateObserver(SetHomeFlagHandler(this)))

        viewPagerAdapter = ProfilePagerAdapter(this)

        // First pass with no product ids and consumable = true; a second query with the plan ids
        // runs once subscription plans arrive.
        PurchaseHelper.queryPurchases(
            requireContext(),
            homeViewModel.billingItems,
            emptyList(),
            recurring = false,
            consumable = true,
            nonRecurring = false,
            HomePurchaseListener(this)
        )

        // lifecycleScope here is the fragment's, so this coroutine can outlive the current view.
        lifecycleScope.launch {
            logLaunchEvents(this@HomeFragment)
        }

        // Not cancelable, so back press or outside taps cannot dismiss it; only UpdateNowListener
        // handles the button.
        if(homeViewModel.isUpdateRequired){
            updateAppDialog.isCancelable = false
            updateAppDialog.setTitle("Update App")
            updateAppDialog.setMessage("A new version of the app  is available and is required to continue, please click below to update to the latest version.")
            updateAppDialog.setButtonText("Update Now")
            updateAppDialog.callback = UpdateNowListener(updateAppDialog)
            updateAppDialog.showDialog(childFragmentManager, "UpdateAppDialog")
        }

        // Runs a pending action from the view model once the view exists; it is not cleared here.
        homeViewModel.actionCallback?.onAction()

        lifecycleScope.launch {
            SetUpViewPagerCoroutine(this@HomeFragment).run()
        }

        // fetch() downloads into Picasso's cache without a target, so a later load of the same URL
        // can be served from cache.
        homeViewModel.imageUrl?.let {
            Picasso.get().load(it).fetch()
        }

        binding.viewPager.adapter = viewPagerAdapter
        binding.viewPager.registerOnPageChangeCallback(PagerPageListener(this))
        // Swiping is off; pages change only through the tab bar and tabRequest.
        binding.viewPager.isUserInputEnabled = false
        // Keeps up to four pages on each side of the current one alive, so tab switches don't
        // rebuild them.
        binding.viewPager.offscreenPageLimit = 4

        // ChoiceListAdapter serves as the tab configuration strategy; attach needs the adapter set
        // above and fills the tabs synchronously.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, true, ChoiceListAdapter(this)).attach()
        // Relies on TabLayout's inner layout: its first child is the tab strip, and the strip's
        // third child is the view for tab 2. This must follow attach, or that child does not exist
        // yet and the cast fails.
        val parent = binding.tabLayout.getChildAt(0) as LinearLayout
        val child1 = parent.getChildAt(2) as LinearLayout
        val params = child1.layoutParams as LinearLayout.LayoutParams
        // Gives tab 2 a weight of 1.1 so it takes a larger share of the strip.
        params.weight = 1.1f
        child1.layoutParams = params

        binding.tabLayout.addOnTabSelectedListener(TabSelectedListener(this))

        // Tab requests such as setValue(3) for messages reach the pager through this observer.
        homeViewModel.tabRequest.observe(viewLifecycleOwner, TopicAdapter(ViewPagerCallback(this,binding)))
        homeViewModel.tabChangeListener = TabChangeListener(this,binding)

        // Field values survive view re-creation, so the same listener object is reused.
        if (eventsListener == null) {
            eventsListener = ChatEventsListener(this)
        }
        
        val currentUserId = homeViewModel.session.getUserId()
        // Subscribes to events/<userId> only when a user id exists and no subscription is active;
        // onDestroyView clears the reference so the next view subscribes again.
        if (currentUserId != null && eventsReference == null) {
            eventsReference = FirebaseDatabase.getInstance().reference.child("events/$currentUserId")
            // Safe to force-unwrap because eventsListener was assigned just above.
            eventsReference?.addValueEventListener(eventsListener!!)
        }

        pendingNotifications.observe(viewLifecycleOwner) {
            PurchaseHelper.handlePendingPurchase(it.first)
        }

        // LiveData hands its latest value to each new observer, so the value is reset to null
        // before verifying; otherwise a recreated view would verify the same purchase again.
        pendingPurchases.observe(viewLifecycleOwner) {
            it?.let { (purchaseToken, productId) ->
                pendingPurchases.value = null
                val data = HashMap<String, String>()
                data["purchase_token"] = purchaseToken
                data["product_id"] = productId
                homeFragmentViewModel.verifyGooglePayment(data).observe(viewLifecycleOwner, VerifyPaymentObserver(VerifyPaymentResultHandler(this)))
            }
        }

        // The flag is cleared before reading the intent, so the same launch extras are routed once
        // even though the activity intent is unchanged.
        if(homeViewModel.isDeepLinkPending){
            homeViewModel.isDeepLinkPending = false
            val intent = requireActivity().intent
            intent?.let {
                it.extras?.let { extras ->
                    val type = extras.getString("TYPE")
                    if(!type.isNullOrEmpty()) {
                        if (type == "deep_link") {
                            homeViewModel.locationDenied = false
                            val notificationTitle = extras.getString("NOTIFICATION_TITLE")
                            val notificationUrl = extras.getString("NOTIFICATION_URL")
                            // Both a non-empty URL and a non-null title are required, but only the
                            // URL is passed on.
                            if (!notificationUrl.isNullOrEmpty() && notificationTitle != null) {
                                navController.navigate(R.id.webView, bundleOf("url" to notificationUrl))
                            }
                        } else if (type == "deep_link_out") {
                            homeViewModel.locationDenied = false
                            val notificationUrl = extras.getString("NOTIFICATION_URL")
                            // Only URLs starting with "http", which includes "https", are opened
                            // externally, and the activity then finishes.
                            if (!notificationUrl.isNullOrEmpty() && notificationUrl.startsWith("http")) {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(notificationUrl)))
                                requireActivity().finish()
                            }
                        } else if (type == "video_call") {
                            homeViewModel.locationDenied = false
                            // Missing keys are not rejected: extras["X"] yields null, and
                            // null.toString() gives the string "null", which is passed to the
                            // destination.
                            val partnerRefId = extras["REFID"].toString()
                            val partnerName = extras["USER_NAME"].toString()
                            val partnerAvatar = extras["USER_IMAGE_URL"].toString()
                            val agoraToken = extras["AGORA_ACCESS_TOKEN"].toString()
                            val agoraAppId = extras["AGORA_APP_ID"].toString()
                            val channelName = extras["AGORA_CHANNEL_NAME"].toString()
                            val userId = extras["USER_ID"].toString()
                            val duration = extras["CALL_DURATION"].toString()
                            val own_avatar = extras["USER_AVATAR"].toString()

                            // Each call branch opens its destination as an incoming call
                            // (isOutgoingCall false); start_trivia_call receives the partner id
                            // under partner_refid, the other two under partner_ref_id.
                            navController.navigate(R.id.start_video_call, bundleOf(
                                "partner_ref_id" to partnerRefId,
                                "partner_name" to partnerName,
                                "partner_avatar" to partnerAvatar,
                                "channelName" to channelName,
                                "appId" to agoraAppId,
                                "token" to agoraToken,
                                "userId" to userId,
                                "isOutgoingCall" to false,
                                "duration" to duration,
                                "own_avatar" to own_avatar
                            ))
                        } else if (type == "audio_call") {
                            homeViewModel.locationDenied = false
                            val partnerRefId = extras["REFID"].toString()
                            val partnerName = extras["USER_NAME"].toString()
                            val partnerAvatar = extras["USER_IMAGE_URL"].toString()
                            val agoraToken = extras["AGORA_ACCESS_TOKEN"].toString()
                            val agoraAppId = extras["AGORA_APP_ID"].toString()
                            val channelName = extras["AGORA_CHANNEL_NAME"].toString()
                            val userId = extras["USER_ID"].toString()
                            val duration = extras["CALL_DURATION"].toString()
                            val own_avatar = extras["USER_AVATAR"].toString()

                            // Only the audio_call branch forwards conversation_id and request_id.
                            val conversationId = extras["conversation_id"].toString()
                            val requestId = extras["request_id"].toString()
                            navController.navigate(R.id.start_trivia_call, bundleOf(
                                "partner_refid" to partnerRefId,
                                "partner_name" to partnerName,
                                "partner_avatar" to partnerAvatar,
                                "channelName" to channelName,
                                "appId" to agoraAppId,
                                "token" to agoraToken,
                                "userId" to userId,
                                "isOutgoingCall" to false,
                                "duration" to duration,
                                "own_avatar" to own_avatar,
                                "conversation_id" to conversationId,
                                "request_id" to requestId
                            ))
                        } else if(type == "audio_call_new") {
                            homeViewModel.locationDenied = false
                            // Only the keys are logged, the bundle carries an access token
                            println("Bundle data ${extras.keySet()}")
                            val partnerRefId = extras["REFID"].toString()
                            val partnerName = extras["USER_NAME"].toString()
                            val partnerAvatar = extras["USER_IMAGE_URL"].toString()
                            val agoraToken = extras["AGORA_ACCESS_TOKEN"].toString()
                            val agoraAppId = extras["AGORA_APP_ID"].toString()
                            val channelName = extras["AGORA_CHANNEL_NAME"].toString()
                            val userId = extras["USER_ID"].toString()
                            val duration = extras["CALL_DURATION"].toString()
                            val ownAvatar = extras["USER_AVATAR"].toString()
                            navController.navigate(R.id.start_audio_call, bundleOf(
                                "partner_ref_id" to partnerRefId,
                                "partner_name" to partnerName,
                                "partner_avatar" to partnerAvatar,
                                "channelName" to channelName,
                                "appId" to agoraAppId,
                                "token" to agoraToken,
                                "userId" to userId,
                                "isOutgoingCall" to false,
                                "duration" to duration,
                                "own_avatar" to ownAvatar
                            ))
                        } else if (type == "message") {
                            // Index 3 is the matches tab and 2 the invites tab, matching
                            // setTabBadge's positions.
                            homeViewModel.tabRequest.setValue(3)
                        } else if (type == "invitation" || type == "likes") {
                            homeViewModel.tabRequest.setValue(2)
                        }
                    }else{
                        // If "data" is absent, Gson returns null for a null string and model.type
                        // throws a NullPointerException. Malformed JSON throws too, and in both
                        // cases the catch block opens the matches tab when channel_name is
                        // non-empty.
                        try {
                            val jsonString = extras.getString("data")
                            val model = Gson().fromJson(jsonString,NotificationData::class.java)
                            println("Bundle Data $model")
                            if(model.type == "message"){
                                homeViewModel.tabRequest.setValue(3)
                            }
                        }catch (e:Exception){
                            e.printStackTrace()
                            val channelName = extras.getString("channel_name")
                            if(!channelName.isNullOrEmpty()){
                                homeViewModel.tabRequest.setValue(3)
                            }
                        }
                    }
                }
            }
        }

        // Done once per view-model lifetime. On success the token is stored, given to Adjust and
        // sent to the backend, while Firebase sign-in is launched whether or not the token task
        // succeeds.
        if(homeViewModel.requestPushToken){
            homeViewModel.requestPushToken = false
            val task = FirebaseMessaging.getInstance().token
            task.addOnSuccessListener {
                dataStore.setValue(DataStore.GCM_TOKEN,it)
                Adjust.setPushToken(it, eventLogger.context)
                lifecycleScope.launchWhenCreated {
                    SendFcmTokenCoroutine(it,this@HomeFragment).send()
                }
            }
            lifecycleScope.launchWhenCreated {
                FirebaseSignInCoroutine(this@HomeFragment).signIn()
            }
        }

        val adjustMap = hashMapOf<String,String>()

        println("Adjust id ${homeViewModel.adjustId}")
        println("AD id ${homeViewModel.gpsAdid}")
        // The request is sent only when both identifiers are non-empty; otherwise nothing is
        // reported.
        if(!homeViewModel.adjustId.isNullOrEmpty() && !homeViewModel.gpsAdid.isNullOrEmpty()) {
            homeViewModel.adjustId?.let {
                adjustMap["adjust_id"] = it
            }
            homeViewModel.gpsAdid?.let {
                adjustMap["gps_adid"] = it
            }
            val response = homeFragmentViewModel.updateAdjust(adjustMap)
            // Only backend errors with a non-empty message show a snackbar; success and other
            // errors are ignored.
            response.observe(viewLifecycleOwner) { data ->
                when (data) {
                    is ApiResponse.Error -> {
                        if(isActive
                        ) {
                            if (data.errorResponse.is_backend_error) {
                                data.errorResponse.message?.let {
                                    if (it.isNotEmpty()) {
                                        showSnackbar(
                                            requireContext(),
                                            binding.root,
                                            it
                                        )
                                        // Leaves only the let block; nothing follows it, so
                                        // behaviour matches a plain return.
                                        return@let
                                    }
                                }
                            }
                        }
                    }
                    is ApiResponse.Loading -> {

                    }
                    else -> Unit
                }
            }
        }

        // Redraws only the tab at position 3 and only once ownInfo is loaded; the force-unwrap
        // assumes at least four tabs.
        homeViewModel.onTabReselect = object : HomeViewModel.BadgeUpdateListener{
            override fun onBadgeUpdate() {
                homeViewModel.ownInfo?.let {
                    setTabBadge(binding.tabLayout.getTabAt(3)!!)
                }
            }
        }

        // Fetched once and cached in the shared view model, so a recreated view does not refetch.
        if(homeViewModel.subscriptionAndNotes == null){
            val response = homeFragmentViewModel.fetchSubscriptionAndNotes()
            response.observe(viewLifecycleOwner) { data ->
                when (data) {
                    is ApiResponse.Error -> {
                        // A non-empty backend message is shown, and return@observe skips the
                        // generic error; any other error while active shows error_message.
                        if(isActive
                        ) {
                            if (data.errorResponse.is_backend_error) {
                                data.errorResponse.message?.let {
                                    if (it.isNotEmpty()) {
                                        showSnackbar(
                                            requireContext(),
                                            binding.root,
                                            it
                                        )
                                        return@observe
                                    }
                                }
                            }
                            showSnackbar(
                                requireContext(),
                                binding.root,
                                resources.getString(R.string.error_message)
                            )
                        }
                    }
                    is ApiResponse.Loading -> {

                    }
                    is ApiResponse.Success -> {
                        val response = data.data
                        // Assumes a successful response carries non-null data; a null body throws
                        // here.
                        homeViewModel.subscriptionAndNotes = data.data!!

                        val productIds = mutableListOf<String>()

                        // Two flags choose the plan list. For example, is_indian false and
                        // show_weekly true give select_plans_weekly.googleplay_recurring_plans.
                        homeViewModel.subscriptionPlans = if (response.is_indian) {
                            if (response.show_weekly) {
                                response.select_plans_weekly.cashfree_plans
                            } else {
                                response.select_plans.cashfree_plans
                            }
                        } else {
                            if (response.show_weekly) {
                                response.select_plans_weekly.googleplay_recurring_plans
                            } else {
                                response.select_plans.googleplay_recurring_plans
                            }
                        }

                        homeViewModel.subscriptionPlans?.let { plans ->
                            for (plan in plans) {
                                productIds.add(plan.product_id)
                            }
                        }

                        // Second purchase query, now limited to the chosen plans' product ids,
                        // with the recurring flag taken from the response.
                        PurchaseHelper.queryPurchases(
                            requireContext(),
                            homeViewModel.billingItems,
                            productIds,
                            response.show_recurring_google_productids,
                            consumable = false,
                            nonRecurring = false,
                            HomePurchaseListener(this)
                        )
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Reapplies light status-bar appearance (dark icons) and colour on every resume, then checks
     * whether location handling must change.
     */
    override fun onResume() {
        super.onResume()

        // Set status bar icons to dark
        WindowInsetsControllerCompat(requireActivity().window, binding.root).apply {
            isAppearanceLightStatusBars = true
        }
        // Set status bar color
        requireActivity().window.statusBarColor = ResourcesCompat.getColor(resources, R.color.f_six, null)

        val hasFineLocationPerm = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val hasCoarseLocationPerm = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Returns early when location was not marked denied and the stored flag equals either
        // actual grant. For example, flag true with only coarse granted returns, while flag false
        // with fine and coarse granted goes on to checkLocationSettings.
        if (!homeViewModel.locationDenied && (homeViewModel.hasLocationPermission == hasFineLocationPerm || homeViewModel.hasLocationPermission == hasCoarseLocationPerm)) return

        // Fine and coarse lead to the same settings check, and either one clears locationDenied.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            homeViewModel.locationDenied = false
            checkLocationSettings()
        } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            homeViewModel.locationDenied = false
            checkLocationSettings()
        } else {
            homeViewModel.locationDenied = true
            // Asks for permissions once per view-model lifetime, including POST_NOTIFICATIONS.
            // Later resumes without a grant take the else branch, which stops updates and notifies
            // false.
            if(homeViewModel.shouldRequestPermissions) {
                homeViewModel.shouldRequestPermissions = false
                permissionLauncher.launch(arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS)
                )
            }else{
                stopLocationUpdates()
            }
        }
    }

    /**
     * Releases the location callback and database listener and nulls the reference so the next
     * onViewCreated subscribes again; eventsListener is kept for reuse.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        locationCallback?.let { callback ->
            fusedLocationClient.removeLocationUpdates(callback)
            locationCallback = null
        }
        if (eventsReference != null) {
             // eventsListener is always set before eventsReference in onViewCreated, so it is
             // non-null whenever the reference is.
             eventsReference?.removeEventListener(eventsListener!!)
        }
        eventsReference = null
    }
}
