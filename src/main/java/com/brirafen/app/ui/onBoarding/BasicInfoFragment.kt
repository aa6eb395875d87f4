/*
 * Runs the first onboarding form and turns the device position into an address. The view's form
 * fields are read through getters on the binding. The location path runs permission, then
 * startLocationFetch to check the settings, then fetchAddress. fetchAddress reads a position,
 * geocodes it in the background and asks the view model for a formatted address, which
 * FormattedAddressHandler receives. A missing position is polled again. Failures go to
 * LocationResolutionFailureListener, and a denial leads to onLocationUnavailable with a settings
 * prompt and a retry snackbar. Async callbacks use the nullable binding because they can land
 * after the view is destroyed.
 */
package com.brirafen.app.ui.onBoarding

import android.Manifest
import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.viewModels
import app.analytics.EventLogger
import app.databinding.BasicInfoBinding
import app.ui.dialogs.GenericBottomDialog
import app.ui.dialogs.GenericTwoButtonDialog
import app.ui.home.menu.callbacks.OpenAppSettingsAction
import app.ui.onboarding.basicinfo.BaseBasicInfoFragment
import app.ui.onboarding.basicinfo.BasicInfoRetryAction
import app.ui.onboarding.basicinfo.DisableLocationClickListener
import app.ui.onboarding.basicinfo.DobClickListener
import app.ui.onboarding.basicinfo.EnableLocationClickListener
import app.ui.onboarding.basicinfo.FormSubmitClickListener
import app.ui.onboarding.basicinfo.FormattedAddressHandler
import app.ui.onboarding.basicinfo.LocationButtonClickListener
import app.ui.onboarding.basicinfo.LocationPermissionHandler
import app.ui.onboarding.basicinfo.LocationPollTimer
import app.ui.onboarding.basicinfo.LocationResolutionFailureListener
import app.ui.onboarding.basicinfo.LocationSettingsResultHandler
import app.ui.onboarding.basicinfo.NonNullObserver
import app.ui.onboarding.basicinfo.SuccessCallbackWrapper
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.viewmodels.OnboardingViewModel
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Tasks
import com.google.android.material.snackbar.Snackbar
import com.ixtarel.app.R
import java.util.Calendar
import javax.inject.Inject

/** First onboarding step: name, email, gender, date of birth and location. */
class BasicInfoFragment : BaseBasicInfoFragment() {
    @Inject
    lateinit var eventLogger: EventLogger

    @Inject
    lateinit var dataStore: DataStore

    lateinit var geneicTwoBottonDialog: GenericTwoButtonDialog

    /**
     * Scoped to the parent fragment, which is OnboardingFragment when this step is shown from
     * there, so sibling steps share one instance.
     */
    val onboardingViewModelLazy = viewModels<OnboardingViewModel>({ requireParentFragment() })
    val onboardingViewModel get() = onboardingViewModelLazy.value

    /**
     * Set in onCreateView and cleared in onDestroyView; binding returns null once the view is
     * gone.
     */
    @JvmField var _binding: BasicInfoBinding? = null
    val binding get() = _binding

    @JvmField val calendar: Calendar = Calendar.getInstance()
    /**
     * The same Calendar object as calendar, not a copy, so a change through either name shows in
     * both.
     */
    @JvmField val dobCalendar: Calendar = calendar
    /**
     * Read once when the fragment is constructed.
     */
    @JvmField val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    @JvmField var datePickerDialog: DatePickerDialog? = null
    @JvmField var isAgeValid = true
    @JvmField var submitEnabled = true
    /**
     * Stays null until a gender radio button is checked.
     */
    @JvmField var gender: String? = null

    /**
     * These getters use !!, so they throw if read after onDestroyView; first name and email are
     * trimmed, dob is not.
     */
    val firstName get() = _binding!!.firstName.text.toString().trim()
    val email get() = _binding!!.email.text.toString().trim()
    val dob get() = _binding!!.dob.text.toString()
    val location get() = currentAddress()
    /**
     * Each read creates a new dialog, so a caller must keep one instance in a local before
     * configuring and showing it.
     */
    val genericDialog get() = GenericBottomDialog()

    /**
     * latitude and longitude start null; state, country, city and postal code stay null until the
     * background geocoder fills them in.
     */
    var latitude: Double? = null
    var longitude: Double? = null
    var state: String? = null
    var country: String? = null
    var city: String? = null
    var postalCode: String? = null

    /**
     * Either flag being true counts as permission in onLocationResult and onLocationUnavailable.
     */
    var hasLocationPermission = false
    @JvmField var locationPermissionGranted = false
    /**
     * Both launchers are registered while the fragment is constructed, which meets the rule that
     * registration must happen before the fragment is created.
     */
    val locationPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), LocationPermissionHandler(this)::onActivityResult)
    @JvmField val locationSettingsLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), LocationSettingsResultHandler(this)::onActivityResult)
    /**
     * Balanced accuracy with a 2000 ms interval; it is only used to describe the request for the
     * settings check.
     */
    private val locationRequest = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 2000).build()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BasicInfoBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = _binding!!
        geneicTwoBottonDialog = GenericTwoButtonDialog()
        // Any id other than genderMale gives "female", including -1 when the group's check is
        // cleared.
        binding.gender.setOnCheckedChangeListener { _, id -> gender = if (id == R.id.genderMale) "male" else "female" }
        binding.dob.setOnClickListener(DobClickListener(this))
        binding.location.setOnClickListener(LocationButtonClickListener(this, binding))
        binding.skipLocation.setOnClickListener(DisableLocationClickListener(this))
        binding.addLocation.setOnClickListener(EnableLocationClickListener(this))
        binding.submit.setOnClickListener(FormSubmitClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Falls back to an empty string when the view is gone or the text is null.
     */
    fun currentAddress() = binding?.location?.text?.toString() ?: ""

    /** Shows or hides the location field; a hidden one is not required. */
    fun setLocationEnabled(enabled: Boolean) {
        // The two views always swap visibility, so exactly one of the field and the add button
        // shows.
        binding?.locationContainer?.visibility = if (enabled) View.VISIBLE else View.GONE
        binding?.addLocation?.visibility = if (enabled) View.GONE else View.VISIBLE
    }

    fun onLocationPermissionGranted() = startLocationFetch()

    /**
     * Checked again on every read; requireContext throws if the fragment is detached.
     */
    private val playServices get() =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS
    private val locationManager get() = requireContext().getSystemService(LocationManager::class.java)

    /** Checks the device's location settings (without Play services: the platform's), then fetches the address. */
    fun startLocationFetch() {
        if (!playServices) {
            // Without Play services there is no settings dialog, only the platform's on/off state.
            return if (LocationManagerCompat.isLocationEnabled(locationManager)) onLocationSettingsEnabled() else onLocationUnavailable()
        }
        // setAlwaysShow(true) asks for the resolution dialog without a "never" choice; failures
        // such as location being off go to LocationResolutionFailureListener.
        LocationServices.getSettingsClient(requireActivity())
            .checkLocationSettings(LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true).build())
            .addOnSuccessListener(SuccessCallbackWrapper { onLocationSettingsEnabled() })
            .addOnFailureListener(LocationResolutionFailureListener(this))
    }

    fun onLocationSettingsEnabled() = fetchAddress()

    /**
     * The current position (without Play services: the platform's last fix), then its address from
     * the backend; without a position it polls again.
     */
    @SuppressLint("MissingPermission")
    fun fetchAddress() {
        // The loading view is shown here; onLocationUnavailable hides it.
        binding?.loadingView?.visibility = View.VISIBLE
        // With Play services it asks for a fresh fix without a cancellation token. Otherwise it
        // takes the first enabled provider that has a last-known fix, wrapped in a completed task
        // so both branches share the same listeners; the result can be null either way.
        val task = if (playServices) LocationServices.getFusedLocationProviderClient(requireActivity())
            .getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, null)
        else Tasks.forResult(locationManager.getProviders(true).firstNotNullOfOrNull { locationManager.getLastKnownLocation(it) })
        task.addOnSuccessListener(SuccessCallbackWrapper { found ->
                val location = found as Location?
                if (location == null || view == null) {
                    // A null fix, or a view already destroyed (where viewLifecycleOwner would
                    // throw), schedules another try 3000 ms later.
                    LocationPollTimer(this, 3000L).start()
                } else {
                    // Geocoding runs alongside the backend request, so the address parts may
                    // arrive after FormattedAddressHandler has run.
                    readAddressParts(location)
                    onboardingViewModel.getFormattedLocation(location)
                        .observe(viewLifecycleOwner, NonNullObserver(FormattedAddressHandler(this, location)))
                }
            })
            .addOnFailureListener(LocationResolutionFailureListener(this))
    }

    private fun readAddressParts(location: Location) {
        // The application context lets the thread avoid holding the activity.
        val context = requireContext().applicationContext
        Thread {
            try {
                // Asks for at most one result. This blocking call runs off the main thread, and a
                // null or empty list leaves the fields unchanged.
                Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()?.let {
                    state = it.adminArea
                    country = it.countryName
                    city = it.locality
                    postalCode = it.postalCode
                }
            } catch (e: Exception) {
                // Any geocoder failure, such as no network, is only printed, and the fields keep
                // their earlier values.
                e.printStackTrace()
            }
        }.start()
    }

    /** A retry: asks for the permission again, or fetches when it is granted. */
    fun onLocationResult() {
        if (locationPermissionGranted || hasLocationPermission) {
            startLocationFetch()
        } else {
            // Asks for both fine and coarse location, so the result handler can work with
            // whichever the user grants.
            locationPermissionLauncher.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            )
        }
    }

    /** Denied permission: a prompt to open the app's settings; otherwise a retry. */
    fun onLocationUnavailable() {
        // Returns early when the view is gone; it never touches a destroyed view.
        val binding = binding ?: return
        binding.loadingView.visibility = View.GONE
        // The settings dialog appears only when neither flag is set; the snackbar below is shown
        // in every case.
        if (!locationPermissionGranted && !hasLocationPermission) {
            val dialog = genericDialog
            dialog.setTitleText(getString(R.string.location_denied_title))
            dialog.setMessageText(getString(R.string.location_denied_message))
            dialog.setButtonText(getString(R.string.location_open_settings))
            dialog.onPositiveClick = OpenAppSettingsAction(dialog)
            dialog.show(childFragmentManager, "Location permission")
        }
        // The snackbar stays until dismissed; its action hands off to BasicInfoRetryAction.
        Snackbar.make(binding.root, R.string.location_unavailable, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.location_retry) { BasicInfoRetryAction(this)(it) }.show()
    }
}
