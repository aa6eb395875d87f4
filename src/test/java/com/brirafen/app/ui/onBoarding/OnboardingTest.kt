/*
 * Starts the app already logged in as a new backend account and drives onboarding's basic-info
 * form, age confirmation, location permission and field steps. One BackendServer serves the whole
 * class. Each test creates its own account and token, writes the token to the app's DataStore and
 * waits for it to read back before launching SplashActivity, which then shows BasicInfoFragment
 * inside the onboarding container. fill() types a complete form with a chosen age and submits it,
 * and confirmAge(), shownDialog() and answerPermissions() handle the dialogs and permission
 * results that follow. Checks compare navigation destinations, dialog texts and the backend's
 * stored account.
 */
package com.brirafen.app.ui.onBoarding

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import app.ui.dialogs.GenericBottomDialog
import app.ui.dialogs.GenericTwoButtonDialog
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.ixtarel.app.AppApplication
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Account
import stubs.backend.BackendServer
import java.io.File
import java.util.Calendar

/** A new account (no profile_state) starts the app logged in and walks through onboarding. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnboardingTest {
    companion object {
        // one stand-in for the class: the app reads its address once
        private lateinit var server: BackendServer
        /**
         * Shared by the class's tests and increased once per test, so each test gets its own phone
         * number: the third test uses +919800000122.
         */
        private var phones = 0

        @JvmStatic @BeforeClass
        fun startBackend() { server = AppRun.startBackend() }

        @JvmStatic @AfterClass
        fun stopBackend() = server.stop()
    }

    private lateinit var account: Account
    private lateinit var activity: SplashActivity
    private lateinit var nav: NavController

    @Before
    fun start() {
        // The OTP is issued and verified directly on the server state, which creates the account
        // without going through the login screens.
        val phone = "+91980000012${phones++}"
        account = server.state.verifyOtp(phone, server.state.issueOtp(phone))
        // A new token is mapped to the account id, the same mapping a login would leave.
        val token = server.state.token().also { server.state.tokens[it] = account.id }
        val dataStore = (RuntimeEnvironment.getApplication() as AppApplication).component.dataStore
        dataStore.setValue(DataStore.AUTH_TOKEN, token)
        // The write is waited on until it reads back, so SplashActivity finds the token and skips
        // login.
        AppRun.await { runBlocking { dataStore.getValue(DataStore.AUTH_TOKEN, "") } == token }
        activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // BasicInfoFragment appears inside the onboarding container rather than as the host's
        // primary screen, hence step().
        assertTrue(AppRun.await { step() is BasicInfoFragment && step()!!.view != null })
    }

    /**
     * Two levels down: first the host's current screen, then the fragment in its
     * onboardingContainer. Null while the current screen has no such container fragment.
     */
    private fun step() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
        .primaryNavigationFragment?.childFragmentManager?.findFragmentById(R.id.onboardingContainer)

    /**
     * Cast again on each access, so it throws once the container shows another step.
     */
    private val basicInfo get() = step() as BasicInfoFragment

    /** Types the form; a date of birth `years` back (less `days`), location skipped. */
    private fun fill(name: String, years: Int, days: Int = 0) {
        val b = basicInfo.binding!!
        b.firstName.setText(name)
        b.email.setText("asha@example.com")
        b.gender.check(R.id.genderFemale)
        b.dob.performClick()
        // Moves back years, then forward days. With years 18 and days 20, the birthday falls 20
        // days after today's date 18 years ago, so the age is still 17.
        val born = Calendar.getInstance().apply { add(Calendar.YEAR, -years); add(Calendar.DAY_OF_MONTH, days) }
        // The fragment's own date picker is set and confirmed, so its listener fills the date
        // field.
        basicInfo.datePickerDialog!!.apply {
            updateDate(born[Calendar.YEAR], born[Calendar.MONTH], born[Calendar.DAY_OF_MONTH])
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The submit below needs the date already in the field.
        AppRun.await { basicInfo.dob.isNotEmpty() }
        b.skipLocation.performClick()
        b.submit.performClick()
        // The condition is constant, so the result is not checked; the call only lets AppRun.await
        // make its pass before dialogs are read.
        AppRun.await { true }
    }

    private fun confirmAge(): String {
        val dialog = basicInfo.childFragmentManager.findFragmentByTag("Confirm Age") as GenericTwoButtonDialog
        dialog.requireView().findViewById<View>(R.id.dialog_confirm).performClick()
        // The title is read after the confirm click, from the dialog object the test still
        // references.
        return dialog.title
    }

    private fun shownDialog(fm: FragmentManager, tag: String) =
        (fm.findFragmentByTag(tag) as GenericBottomDialog).requireView().let { AppRun.texts(it) }

    @Test
    fun birthDateUnder18AsksToConfirmThenRoutesToUnderAge() {
        // 18 birthdays by year, 17 by date: the exact age decides
        fill("Asha", 18, days = 20)
        // The title carries the exact age worked out from the date, 17 here, and confirming it
        // routes to the under-age screen.
        assertEquals("Are you 17 years old?", confirmAge())
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.underAgeFragment })
    }

    @Test
    fun submitWithFieldMissingShowsTheError() {
        // An empty first name is enough to bring up the missing-fields dialog.
        fill("", 25)
        assertEquals(listOf("Oops!", "All fields are mandatory.", "Ok"), shownDialog(basicInfo.childFragmentManager, "Invalid field details"))
        val dialog = basicInfo.childFragmentManager.findFragmentByTag("Invalid field details") as GenericBottomDialog
        dialog.requireView().findViewById<View>(R.id.dialog_button).performClick()
        // The Ok button dismisses the dialog, which then leaves the fragment manager.
        assertTrue(AppRun.await { !dialog.isAdded })
    }

    @Test
    fun adultSubmitSavesProfileThenFieldStepsEndAtHome() {
        // the route to home is checked here, not the home screen itself (HomeTest covers it)
        (nav.graph.findNode(R.id.homeFragment) as FragmentNavigator.Destination).setClassName(Fragment::class.java.name)
        fill("Asha", 25)
        // Age 25 with no day offset gives exactly 25.
        assertEquals("Are you 25 years old?", confirmAge())
        // Waits until the field selector has built at least one option button.
        assertTrue(AppRun.await { step() is FieldSelectorFragment && step()!!.view?.findViewById<LinearLayout>(R.id.fieldOptions)?.childCount ?: 0 > 0 })
        // By this point the backend has saved the profile and marked the account active, with the
        // typed first name under general_information.
        assertTrue(AppRun.await { account.profileState == "active" })
        assertEquals("Asha", account.profile.getAsJsonObject("general_information")["first_name"].asString)
        AppRun.screenshot(activity.window.decorView, File("target/onboarding-fields.png"))
        for (title in listOf("Your status", "Your faith", "Your mother tongue", "Your drinking habits")) {
            // Each step is ready once its first text is the expected title and its flag is false.
            // The second option, at index 1, is then clicked.
            assertTrue(AppRun.await { AppRun.texts(step()!!.requireView()).firstOrNull() == title && !(step() as FieldSelectorFragment).flag })
            (step()!!.requireView().findViewById<LinearLayout>(R.id.fieldOptions).getChildAt(1) as Button).performClick()
        }
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.homeFragment })
        val info = account.profile.getAsJsonObject("general_information")
        // The picks are stored in general_information as objects with a name, one key per step, in
        // the same order as the titles.
        assertEquals(listOf("Divorced", "Muslim", "English", "Socially"),
            listOf("relationship_status", "faith", "language", "drinking").map { info.getAsJsonObject(it)["name"].asString })
    }

    private fun answerPermissions(vararg granted: String) {
        // Listed permissions are granted on the application, so later permission checks agree with
        // the result delivered below.
        granted.forEach { shadowOf(activity.application).grantPermissions(it) }
        val request = shadowOf(activity).lastRequestedPermission
        // The last request is answered with each permission granted only if it is listed, so
        // calling with no arguments denies them all.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            request.requestedPermissions.map { if (it in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }.toIntArray())
        AppRun.await { true }
    }

    @Test
    fun deniedLocationOffersSettingsAndRetry() {
        basicInfo.binding!!.location.performClick()
        answerPermissions()
        // A denial leaves the flag false and shows the dialog that points to settings.
        assertEquals(false, basicInfo.locationPermissionGranted)
        assertEquals(listOf("Allow location", "Location lets us show people near you. Allow it in the app settings.", "Open Settings"),
            shownDialog(basicInfo.childFragmentManager, "Location permission"))
    }

    @Test
    fun approximateLocationOnlyCountsAsGranted() {
        basicInfo.binding!!.location.performClick()
        // Coarse alone is enough: the flag turns true and no permission dialog is added.
        answerPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        assertEquals(true, basicInfo.locationPermissionGranted)
        assertEquals(null, basicInfo.childFragmentManager.findFragmentByTag("Location permission"))
    }

    @Test
    fun allowedLocationFillsTheAddressFromTheBackend() {
        // Location is switched on with a current GPS fix, so a request made after the grant
        // receives this position.
        shadowOf(activity.getSystemService(LocationManager::class.java)).apply {
            setLocationEnabled(true)
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 12.9716; longitude = 77.5946; time = System.currentTimeMillis() })
        }
        basicInfo.binding!!.location.performClick()
        answerPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The shown address is the coordinates at three decimals: 12.9716 becomes 12.972 and
        // 77.5946 becomes 77.595.
        assertTrue(AppRun.await { basicInfo.currentAddress() == "12.972, 77.595" })
        // The latitude itself is kept unrounded, to within 1e-6.
        assertEquals(12.9716, basicInfo.latitude!!, 1e-6)
        AppRun.screenshot(activity.window.decorView, File("target/onboarding-basic-info.png"))
    }
}
