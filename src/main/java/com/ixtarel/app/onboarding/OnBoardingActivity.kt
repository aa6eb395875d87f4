/*
 * Drives a step-by-step onboarding flow in one activity. It swaps fragments into frame_layout in
 * this order: basic info, photos, then a chain of single-choice selector screens that fill a
 * GeneralInformation and then a Work. Each finished block is written into ProfileModelSingleton's
 * profile model and handed to the presenter's saveProfile. The saved APPLICATION_STAGE decides
 * which step a fresh launch resumes at. Presenter callbacks deliver the option lists, the location
 * and the OTP outcome. A separate location chain (permission, settings check, fused updates) feeds
 * the country code to the basic-info screen and coordinates into the profile model.
 */
package com.ixtarel.app.onboarding

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ixtarel.app.R
import com.ixtarel.app.banned.BannedActivity
import com.ixtarel.app.databinding.ActivityOnboardingBinding
import com.ixtarel.app.home.HomeActivity
import com.ixtarel.app.inappropriate.InappropriateActivity
import com.ixtarel.app.models.entities.GeneralInformation
import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.models.entities.Photo
import com.ixtarel.app.models.entities.ProfileModelSingleton
import com.ixtarel.app.models.entities.Work
import com.ixtarel.app.models.enums.ApplicationStage
import com.ixtarel.app.models.enums.ListSelector
import com.ixtarel.app.models.enums.ProfileState
import com.ixtarel.app.models.responses.FieldResponse
import com.ixtarel.app.models.responses.OtpResponse
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.ixtarel.app.utils.AnalyticsTracker
import com.ixtarel.app.base.BaseActivity2
import com.ixtarel.app.utils.FlagEmojiUtils as LocationUtils
import com.ixtarel.app.preferences.PreferenceStore
import com.ixtarel.app.utils.FlagEmojiUtils as ScreenMetrics

/**
 * Acts as OnboardingPresenter.View, so presenter results such as onFieldsLoaded,
 * onLocationReceived, onOtpVerified and the loader calls arrive here.
 */
class OnBoardingActivity: BaseActivity2(), OnboardingPresenter.View {

    private lateinit var presenter: OnboardingPresenter
    private lateinit var binding: ActivityOnboardingBinding
    /**
     * Holds 49 labels from 4'0" to 8'0". The label at position i stands for i + 48 inches, which
     * the height handler relies on.
     */
    private lateinit var heightLabels: ArrayList<String>
    lateinit var heightList: Array<String>


    /**
     * Each list stays null until onFieldsLoaded fills it. communityItems is the exception: it is
     * taken from the chosen faith's communities, not from the field response.
     */
    private var languageItems: List<ItemValues>? = null
    private var faithItems: List<ItemValues>? = null
    private var incomeItems: List<ItemValues>? = null
    private var settleDownItems: List<ItemValues>? = null
    private var experienceItems: List<ItemValues>? = null
    private var smokingItems: List<ItemValues>? = null
    private var studyItems: List<ItemValues>? = null
    private var industryItems: List<ItemValues>? = null
    private var qualificationItems: List<ItemValues>? = null
    private var communityItems: List<ItemValues>? = null
    private var statusItems: List<ItemValues>? = null
    private var drinkingItems: List<ItemValues>? = null

    /**
     * Built up across the basic-info and general stages. The handlers from status to settle_down
     * dereference it with !!, so some earlier step must have set it first.
     */
    private var generalInformation: GeneralInformation? = null
    /**
     * Created lazily by the studied handler. The qualification, industry, experience and income
     * handlers use !!, so studied must be answered before them.
     */
    private var work: Work? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // One request (2000 ms interval, 1000 ms fastest, low-power priority) serves both the
        // settings check and the update subscription. It must be set up here, before
        // requestLocationPermission can run.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        locationRequest = LocationRequest.create()
        locationRequest.interval = 2000
        locationRequest.fastestInterval = 1000
        locationRequest.priority = LocationRequest.PRIORITY_LOW_POWER

        // Pushes the content down by a tenth of ScreenMetrics.screenHeight; for example, a value
        // of 2000 gives a 200 px top margin.
        val layoutParams = binding.contentLayout.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = (ScreenMetrics.screenHeight * 0.1).toInt()
        binding.contentLayout.layoutParams = layoutParams

        resumeOnboarding()

    }

    /**
     * Builds the height labels and then picks the first screen from the stored APPLICATION_STAGE.
     * The presenter is created here, so it exists before any fragment callback can reach it.
     */
    private fun resumeOnboarding() {
        presenter = OnboardingPresenter(this)
        heightLabels = ArrayList()
        // Heights from 4'0" up to 8'0"
        for (ft in 4..8) {
            // For ft 4 to 7 all twelve inch values are added. For ft 8 the loop breaks right after
            // adding 8'0", giving 4 * 12 + 1 = 49 labels.
            for (inc in 0..11) {
                heightLabels.add("$ft'$inc\"")
                if (ft == 8) {
                    break
                }
            }
        }
        heightList = heightLabels.toTypedArray()

        // A missing value or stage 1 opens basic info, photos opens the photo screen, and stage 2
        // opens height. Any other stored value jumps straight to the work questions at studied,
        // with progress preset to 7 so that screen shows 8.
        val job_stage = PreferenceStore.instance.getString("APPLICATION_STAGE", null)
        if (job_stage==null || job_stage==ApplicationStage.general_information_stage_1.name) {
            showBasicInfoFragment(false)
            presenter.navigateToStage(false, false)
        } else if (job_stage==ApplicationStage.photos.name) {
            generalInformation = GeneralInformation()
            showPhotoFragment(false)
            presenter.navigateToStage(false, false)
        } else if (job_stage==ApplicationStage.general_information_stage_2.name) {
            // A fresh object here means only the answers given from height onward end up in it.
            generalInformation = GeneralInformation()
            showSelectorStage(ListSelector.height)
        } else {
            binding.progressBar.progress = 7
            showSelectorStage(ListSelector.studied)
        }
    }

    /**
     * Set after the permission prompt is shown, and again after the first fix is delivered. Once
     * it is true, a call made while permissions are still missing reports failure instead of
     * prompting again.
     */
    private var permissionRequested = false
    /**
     * Set by onLocationReceived; after that the update callback ignores further results.
     */
    private var locationReceived = false
    private val LOCATION_PERMISSION_CODE = 777
    private var progressDialog: ProgressDialogFragment? = null

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private var locationCallback: LocationCallback? = null
    private lateinit var locationRequest: LocationRequest

    /**
     * Detaches the presenter and unregisters any pending location callback, so the fused client
     * stops calling back into a destroyed activity.
     */
    override fun onDestroy() {
        presenter.detach()
        locationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
        locationCallback = null
        super.onDestroy()
    }

    /**
     * Hides the progress bar and resets it to 0, so the height screen that follows shows 1. The
     * transaction always uses the slide animations.
     */
    private fun showPhotoFragment(animate: Boolean) {
        binding.progressBar.visibility = View.GONE
        binding.progressBar.progress = 0

        val photoFragment = PhotoFragment()
        photoFragment.setListener(object : PhotoFragment.Listener {
            // Stores the photo list on the shared profile model, saves without the final flag, and
            // moves on to height.
            override fun onPhotosSaved(photos: ArrayList<Photo>) {
                ProfileModelSingleton.instance?.profileModel?.profilePhotoList = photos
                presenter.saveProfile(ProfileModelSingleton.instance?.profileModel, false)
                showSelectorStage(ListSelector.height)
                AnalyticsTracker.trackEvent("applied")
            }
        })

        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        ft.replace(R.id.frame_layout, photoFragment, "PhotoFragment")
        ft.commit()
    }


    /**
     * Configures and shows one selector screen. Each call first adds 1 to the bar, then the branch
     * may override it. On the normal path this gives height 1, status 2 (forced), faith 3,
     * community 4, mother tongue 5, smoking 6, drinking 7, settle down 8, studied 9, then up to
     * income 13. The type string ("About", "Work" or "Community") is passed through to the
     * fragment.
     */
    private fun showSelectorStage(selector: ListSelector) {
        binding.progressBar.visibility = View.VISIBLE

        binding.progressBar.progress = binding.progressBar.progress+1

        var type = "About"
        var title = ""
        var optionList: List<ItemValues>? = ArrayList()
        var fixedList: Array<String> = arrayOf()

        when (selector) {
            ListSelector.status -> {
                title = """Your${"\n"}status"""
                binding.progressBar.progress = 2
                // An empty or unloaded status list shows nothing here. Instead it calls
                // navigateToStage(true, false) and returns, and the status screen appears once
                // onFieldsLoaded is called with isStatusBased true.
                if (statusItems!=null && statusItems!!.isNotEmpty()) {
                    optionList = statusItems
                } else {
                    presenter.navigateToStage(true, false)
                    return
                }
            }

            ListSelector.smoking -> {
                title = """Do you${"\n"}smoke?"""
                optionList = smokingItems
            }

            ListSelector.drinking -> {
                title = """Your drinking${"\n"}habits"""
                optionList = drinkingItems
            }

            ListSelector.settle_down -> {
                title = """Settling down${"\n"}plans"""
                optionList = settleDownItems
            }

            ListSelector.mother_tongue -> {
                title = """Your mother${"\n"}tongue"""
                optionList = languageItems
            }

            ListSelector.height -> {
                title = """What's your${"\n"}height?"""
                // Height is the only step that uses the fixed string array instead of ItemValues.
                fixedList = heightList
            }

            ListSelector.faith -> {
                title = """Your${"\n"}faith"""
                optionList = faithItems
            }

            ListSelector.experience -> {
                title = """Years of work${"\n"}experience"""
                optionList = experienceItems
                type = "Work"
            }

            ListSelector.income -> {
                title = """Monthly${"\n"}income"""
                optionList = incomeItems
                type = "Work"
            }

            ListSelector.studied -> {
                title = """What did${"\n"}you study?"""
                type = "Work"
                // Same fallback as status, but with navigateToStage(false, true); onFieldsLoaded
                // with isJobBased reopens this screen.
                if (studyItems!=null && studyItems!!.isNotEmpty()) {
                    optionList = studyItems
                } else {
                    presenter.navigateToStage(false, true)
                    return
                }

            }

            ListSelector.qualification -> {
                title = """Your highest${"\n"}qualification"""
                optionList = qualificationItems
                type = "Work"
            }

            ListSelector.industry -> {
                title = """Which industry${"\n"}do you work in?"""
                optionList = industryItems
                type = "Work"
            }
            ListSelector.community -> {
                // The options come from the faith picked just before, so this screen only has data
                // after a faith selection.
                title = """Which community${"\n"}you belong to?"""
                optionList = communityItems
                type = "Community"
            }
            else -> return
        }

        // Height passes its labels as the fixed array. Every other screen passes an empty array
        // together with its item list, which may be null if the fields have not loaded.
        if (fixedList.isEmpty()) {
            showItemListFragment(type, title, arrayOf(), optionList, selector)
        } else {
            showItemListFragment(type, title, fixedList, optionList, selector)
        }
    }

    /**
     * Caches every option list from the response. It then reopens status or studied when the
     * matching flag is set; status wins if both are set. With neither flag set, it only stores the
     * lists.
     */
    override fun onFieldsLoaded(fieldResponse: FieldResponse, isStatusBased: Boolean, isJobBased: Boolean) {
        languageItems = fieldResponse.getFieldLanguages()
        faithItems = fieldResponse.getFieldFaiths()
        incomeItems = fieldResponse.getFieldIncomes()
        settleDownItems = fieldResponse.getFieldSettles()
        experienceItems = fieldResponse.getFieldYearList()
        smokingItems = fieldResponse.getFieldSmokings()
        studyItems = fieldResponse.getFieldStudies()
        industryItems = fieldResponse.getFieldIndustries()
        qualificationItems = fieldResponse.getFieldQualifications()
        statusItems = fieldResponse.getFieldStatuses()
        drinkingItems = fieldResponse.getFieldDrinkings()

        if (isStatusBased) {
            showSelectorStage(ListSelector.status)
        } else if (isJobBased) {
            showSelectorStage(ListSelector.studied)
        }
    }

    /**
     * Creates the selector fragment for one stage. The listener's branch for that stage records
     * the choice and calls showSelectorStage for the next stage, which chains the whole flow.
     */
    private fun showItemListFragment(type: String, title: String, options: Array<String>, optionsList: List<ItemValues>?, selector: ListSelector) {
        val itemSelectionFragment = ItemSelectorFragment()
        itemSelectionFragment.configure(type, title, options, optionsList)

        itemSelectionFragment.setListener(object : ItemSelectorFragment.Listener {
            override fun onItemSelected(value: String?, itemValues: ItemValues?) {
                when (selector) {
                    ListSelector.height -> {
                        // A null or empty value leaves the screen as it is.
                        if (value != null && value.isNotEmpty()) {
                            // Height is stored as total inches; the list starts at 4'0" (48 inches)
                            val index = heightLabels.indexOf(value)+48
                            // With no generalInformation, a valid height is silently dropped and
                            // the flow does not advance.
                            if (generalInformation!=null) {
                                generalInformation!!.gIHeight = index
                                showSelectorStage(ListSelector.status)
                            }
                        }
                    }

                    ListSelector.status -> {
                        if (itemValues!=null) {
                            generalInformation!!.gIMaritalStatus = itemValues
                            showSelectorStage(ListSelector.faith)
                        }
                    }

                    ListSelector.faith -> {
                        if (itemValues!=null) {
                            generalInformation!!.setGiFaith(itemValues)
                            // Replaces the community options with those of the chosen faith before
                            // the community screen is built.
                            communityItems = itemValues.communities
                            showSelectorStage(ListSelector.community)
                        }
                    }

                    ListSelector.community -> {
                        if (itemValues!=null) {
                            generalInformation!!.gICommunity = itemValues
                            showSelectorStage(ListSelector.mother_tongue)
                        }
                    }

                    ListSelector.mother_tongue -> {
                        if (itemValues!=null) {
                            generalInformation!!.gIMotherTongue = itemValues
                            showSelectorStage(ListSelector.smoking)
                        }
                    }

                    ListSelector.smoking -> {
                        if (itemValues!=null) {
                            generalInformation!!.gISmoking = itemValues
                            showSelectorStage(ListSelector.drinking)
                        }
                    }

                    ListSelector.drinking -> {
                        if (itemValues!=null) {
                            generalInformation!!.setGiDrinking(itemValues)
                            showSelectorStage(ListSelector.settle_down)
                        }
                    }

                    // Ends the general block. The next screen is shown first, then
                    // generalInformation is set on the profile model and saved with the final flag
                    // false.
                    ListSelector.settle_down -> {
                        if (itemValues!=null) {
                            generalInformation!!.gISettle = itemValues
                            showSelectorStage(ListSelector.studied)

                            ProfileModelSingleton.instance?.profileModel?.setProfileGeneralInformation(generalInformation)
                            presenter.saveProfile(ProfileModelSingleton.instance?.profileModel, false)

                        }
                    }

                    ListSelector.studied -> {
                        if (itemValues!=null) {
                            // Reuses an existing Work, so going through studied again keeps the
                            // answers given later in the chain.
                            if (work==null) {
                                work = Work()
                            }
                            work!!.fieldOfStudy = itemValues
                            showSelectorStage(ListSelector.qualification)
                        }
                    }

                    ListSelector.qualification -> {
                        if (itemValues!=null) {
                            work!!.highestQualification = itemValues
                            showSelectorStage(ListSelector.industry)
                        }
                    }

                    ListSelector.industry -> {
                        if (itemValues!=null) {
                            work!!.industry = itemValues
                            showSelectorStage(ListSelector.experience)
                        }
                    }

                    ListSelector.experience -> {
                        if (itemValues!=null) {
                            work!!.experience = itemValues
                            showSelectorStage(ListSelector.income)
                        }
                    }

                    // Last question. The completed Work is put on the profile and saved with the
                    // final flag true, and no further screen is opened from here.
                    ListSelector.income -> {
                        if (itemValues!=null) {
                            work!!.monthlyIncome = itemValues
                            ProfileModelSingleton.instance?.profileModel?.profileWork = work
                            presenter.saveProfile(ProfileModelSingleton.instance?.profileModel, true)
                        }
                    }
                    else -> {}
                }

            }
        })

        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        // The selector's name becomes the fragment tag. commitAllowingStateLoss lets the swap go
        // through even after the state has been saved, at the cost of the transaction possibly not
        // being restored.
        ft.replace(R.id.frame_layout, itemSelectionFragment, selector.name)
        ft.commitAllowingStateLoss()
    }


    /**
     * Shows the first form, which resets the bar like the photo step. The slide animation is
     * applied only when animate is true.
     */
    private fun showBasicInfoFragment(animate: Boolean) {
        binding.progressBar.visibility = View.GONE
        binding.progressBar.progress = 0

        val basicInfoFragment = BasicInfoFragment()
        basicInfoFragment.setListener(object : BasicInfoFragment.Listener {
            override fun onBasicInfoSubmitted(userName: String?, emailAddress: String?, gender: String?, dob: String?, age: Int) {
                // Keeps an existing object so that values set earlier are not lost.
                if (generalInformation==null) {
                    generalInformation = GeneralInformation()
                }
                generalInformation!!.gIFirstName = userName
                generalInformation!!.gIPersonalEmail = emailAddress
                generalInformation!!.gIGender = gender
                generalInformation!!.gIDateOfBirth = dob
                // The age is stored before the check, so it is recorded even when the user is
                // under age.
                PreferenceStore.instance.putInt("MINOR_AGE_CHECK", age)

                ProfileModelSingleton.instance?.profileModel?.setProfileGeneralInformation(generalInformation)

                // An age of 18 moves on to photos and saves; 17 opens BelowAgeActivity, and this
                // activity is not finished.
                if (age>=18) {
                    showPhotoFragment(true)
                    presenter.saveProfile(ProfileModelSingleton.instance?.profileModel, false)
                } else {
                    startActivity(Intent(this@OnBoardingActivity, BelowAgeActivity::class.java))
                }

            }
        })

        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        if (animate) {
            ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        }
        ft.replace(R.id.frame_layout, basicInfoFragment, "BasicInfoFragment")
        ft.commit()

    }

    /**
     * Marks the location as received. It passes the country code to BasicInfoFragment only if that
     * fragment is found under its tag (the safe cast makes a missing one a no-op), and copies the
     * coordinates into the profile model.
     */
    override fun onLocationReceived(countryCode: String?, location: Location) {
        locationReceived = true
        (supportFragmentManager.findFragmentByTag("BasicInfoFragment") as? BasicInfoFragment)?.setCountryCode(countryCode)
        ProfileModelSingleton.instance?.profileModel?.profileLatitude = location.latitude
        ProfileModelSingleton.instance?.profileModel?.profileLongitude = location.longitude
    }

    /**
     * Every failure path in the location chain ends here, passing a null country code to the
     * basic-info screen if it is present.
     */
    override fun onLocationFailed() {
        (supportFragmentManager.findFragmentByTag("BasicInfoFragment") as? BasicInfoFragment)?.setCountryCode(null)
    }

    /**
     * Stores the returned profile state and reveals the continue button. Navigation waits for the
     * user to tap it.
     */
    override fun onOtpVerified(otpResponse: OtpResponse) {
        PreferenceStore.instance.putString("PROFILE_STATE", otpResponse.profileState)
        binding.continueButton.visibility = View.VISIBLE
        binding.continueButton.setOnClickListener {
            navigateByProfileState(otpResponse.profileState)
        }
        AnalyticsTracker.trackEvent("applied_full")
    }

    override fun showLoader() {
        binding.loadingOverlay.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        binding.loadingOverlay.visibility = View.GONE
    }

    /**
     * Dismisses any earlier dialog first, so at most one is kept. The new one cannot be cancelled
     * by the user, and an exception from show is swallowed.
     */
    override fun showProgressDialog() {
        hideProgressDialog()
        progressDialog = ProgressDialogFragment()
        try {
            progressDialog!!.isCancelable = false
            progressDialog!!.show(supportFragmentManager, "")
        } catch (ignore: Exception) {}
    }


    /**
     * Dismisses only a visible dialog; any exception is swallowed.
     */
    override fun hideProgressDialog() {
        try {
            if (progressDialog != null) {
                if (progressDialog!!.isVisible) {
                    progressDialog!!.dismiss()
                }
            }
        } catch (ignored: Exception) {}
    }

    /**
     * Removes any earlier callback before registering a new one, so only one subscription is live.
     * The first non-empty result is sent to presenter.updateLocation, and then the callback
     * unregisters itself.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        locationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                if (locationResult.locations.isNotEmpty()) {
                    // Once locationReceived is true, later fixes are not forwarded.
                    if (!locationReceived) {
                        presenter.updateLocation(locationResult.locations[0])
                        permissionRequested = true
                        locationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
                        locationCallback = null
                    }
                } else {
                    onLocationFailed()
                }
            }
        }
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback!!, null)
    }


    /**
     * Entry into the location chain. On API 23 and above, both permissions granted leads to the
     * settings check. The first time they are missing, a prompt is shown; after that, the call
     * reports failure. Below API 23 there are no runtime permissions, so
     * LocationUtils.isLocationEnabled decides.
     */
    fun requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this@OnBoardingActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this@OnBoardingActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                checkLocationSettings()
            } else {
                if (!permissionRequested) {
                    ActivityCompat.requestPermissions(
                        this@OnBoardingActivity,
                        arrayOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ), LOCATION_PERMISSION_CODE
                    )
                    permissionRequested = true
                } else {
                    onLocationFailed()
                }
            }
        } else {
            if (LocationUtils.isLocationEnabled(this@OnBoardingActivity)) {
                startLocationUpdates()
            } else {
                onLocationFailed()
            }
        }
    }

    /**
     * Asks the settings client whether the shared request can be met. setAlwaysShow(true) lets the
     * resolution dialog appear. Success starts updates directly.
     */
    private fun checkLocationSettings() {
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest).setAlwaysShow(true)
        val settingsClient = LocationServices.getSettingsClient(this)
        val task = settingsClient.checkLocationSettings(builder.build())

        task.addOnSuccessListener(this) {
            startLocationUpdates()
        }
        task.addOnFailureListener(this) { e ->
            try {
                // A failure that is not a ResolvableApiException throws ClassCastException here
                // and is caught as a location failure.
                val resolvable = e as ResolvableApiException
                // 609 is matched in onActivityResult to resume after the settings dialog.
                resolvable.startResolutionForResult(this,
                    609)
            } catch (ignored: java.lang.Exception) {
                onLocationFailed()
            }
        }
    }

    /**
     * Only request 609 is handled. RESULT_OK starts updates; any other result, including cancel,
     * reports failure.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 609) {
            if (resultCode == Activity.RESULT_OK) {
                startLocationUpdates()
            } else {
                onLocationFailed()
            }
        }
    }

    /**
     * A null state shows an error, hides the loader and keeps the user here. Banned and
     * inappropriate-image states open their screens, and anything else opens home. Those three
     * paths finish this activity, so Back does not return to onboarding.
     */
    private fun navigateByProfileState(profileState: String?) {
        when {
            profileState == null -> {
                showMessage("Something went wrong")
                hideLoader()
            }
            profileState == ProfileState.banned_state.toString() -> {
                startActivity(Intent(this, BannedActivity::class.java))
                finish()
            }
            profileState == ProfileState.image_inappropriate.toString() -> {
                startActivity(Intent(this, InappropriateActivity::class.java))
                finish()
            }
            else -> {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }
        }
    }

    override fun showMessage(message: String?) {
        Toast.makeText(this@OnBoardingActivity, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Maps each requested permission to whether it was granted. When both are granted,
     * requestLocationPermission runs again and now takes the granted branch to the settings check.
     * Any denial, or an empty result array, reports failure.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION_CODE) {
            if (grantResults.isNotEmpty()) {
                val perms = HashMap<String, Boolean>()
                for (index in grantResults.indices) {
                    perms[permissions[index]] = grantResults[index] == PackageManager.PERMISSION_GRANTED
                }
                if (perms[Manifest.permission.ACCESS_COARSE_LOCATION]!! && perms[Manifest.permission.ACCESS_FINE_LOCATION]!!) {
                    requestLocationPermission()
                } else {
                    onLocationFailed()
                }
            } else {
                onLocationFailed()
            }
        }
    }

}
