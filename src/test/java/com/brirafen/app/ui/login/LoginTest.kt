/*
 * Drives the login flow in Robolectric from a cold SplashActivity launch against a local
 * BackendServer, through the login, phone number and OTP screens to the destination chosen after
 * verification. Each test builds its own server and activity. start() must run first: it sets
 * activity, waits for LoginFragment, then swaps the host's fragment factory so screens outside
 * login become blank fragments. The helpers chain, with toPhone building on start, toOtp on
 * toPhone, and verify typing into the OTP screen, so a test begins at the step it checks. Results
 * are read from the navigation controller, toasts, the backend's state and the app's DataStore.
 */
package com.brirafen.app.ui.login

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import app.ui.dialogs.GenericBottomDialog
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.ui.WebViewFragment
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer
import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit

/** The login from the program's start: no stored token, so the login screens open; the backend stand-in answers. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets a fresh server, which
     * stop() shuts down again.
     */
    private val backend: BackendServer = AppRun.startBackend()
    /**
     * Assigned only in start(), so reading activity or host before that throws.
     */
    private lateinit var activity: SplashActivity
    /**
     * Looked up on every access, so it follows the activity set by the latest start(); the cast
     * fails if the container holds no NavHostFragment.
     */
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    @After
    fun stop() = backend.stop()

    /**
     * The host's primary navigation fragment is the screen navigation last showed; it can be null,
     * or still the previous screen, while a transaction is pending.
     */
    private fun screen(): Fragment? = host.childFragmentManager.primaryNavigationFragment
    /**
     * Waits until the shown screen is a T with a created view, allowing up to three AppRun.await
     * rounds. any stops at the first round that succeeds, so a screen that appears during the
     * second round costs two waits. T is reified so the as? check works at run time.
     */
    private inline fun <reified T : Fragment> await(): T {
        // The first OTP request of a run can take longer than one wait.
        assertTrue((1..3).any { AppRun.await { (screen() as? T)?.view != null } })
        return screen() as T
    }
    /**
     * Text of the most recent toast, or null if none was shown, so each check reads whatever
     * message came last.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Order matters: the factory is replaced only after LoginFragment is up, so the login screen
     * itself is built normally and only later destinations pass through instantiate.
     */
    private fun start(): LoginFragment {
        activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val login = await<LoginFragment>()
        // The screens the login routes to belong to other parts: blank stand-ins here.
        host.childFragmentManager.fragmentFactory = object : FragmentFactory() {
            // Classes under a .ui.login. package and WebViewFragment are created as usual.
            // Anything else becomes an empty Fragment, so navigation still records the destination
            // id while the real screen never runs.
            override fun instantiate(classLoader: ClassLoader, className: String) =
                if (className.contains(".ui.login.") || className.endsWith("WebViewFragment")) super.instantiate(classLoader, className) else Fragment()
        }
        return login
    }

    private fun toPhone(): PhoneNumberFragment {
        start().binding.loginButton.performClick()
        return await()
    }

    /**
     * The number is typed without a country code, and the backend then holds the OTP under the +91
     * prefix: 9876512345 is stored as +919876512345.
     */
    private fun toOtp(number: String): OtpFragment {
        val phone = toPhone()
        phone.binding.phoneNumberInput.setText(number)
        phone.binding.continueButton.performClick()
        return await()
    }

    /**
     * Only types and clicks; callers wait for the outcome themselves, since verification goes
     * through the backend.
     */
    private fun verify(otp: OtpFragment, code: String) {
        otp.binding.otpEt.setText(code)
        otp.binding.verifyButton.performClick()
    }

    @Test
    fun loginButtonOpensPhoneScreen() {
        toPhone()
        assertEquals(R.id.sendOtp, activity.navController.currentDestination?.id)
        // Advances the main looper by one second so work posted up to then has run before the
        // screenshot is drawn.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        AppRun.screenshot(activity.window.decorView, File("target/login-phone.png"))
    }

    @Test
    fun oldVersionGetsUpdateDialog() {
        val app = RuntimeEnvironment.getApplication()
        // The version name is changed in Robolectric's package manager before start(), so the app
        // reads 0.0 when it launches.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "0.0"
        val login = start()
        assertTrue(AppRun.await { login.childFragmentManager.findFragmentByTag("UpdateAppDialog") is GenericBottomDialog })
    }

    @Test
    fun threePartVersionOpensLoginWithoutUpdateDialog() {
        val app = RuntimeEnvironment.getApplication()
        // Idling the main looper lets any dialog the version check posts be added before the null
        // check below.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.0"
        val login = start()
        ShadowLooper.idleMainLooper()
        assertTrue(login.isVisible)
        assertNull(login.childFragmentManager.findFragmentByTag("UpdateAppDialog"))
    }

    @Test
    fun phoneNumberChecksAndRequestsOtp() {
        val phone = toPhone()
        // Validation is observed through toast texts: empty input, then 5 digits (98765) and 12
        // digits (987650000123), both rejected with the same message.
        phone.binding.continueButton.performClick()
        assertEquals(activity.getString(R.string.empty_phone_no), toast())
        phone.binding.phoneNumberInput.setText("98765")
        phone.binding.continueButton.performClick()
        assertEquals(activity.getString(R.string.enter_valid_phone_number), toast())
        phone.binding.phoneNumberInput.setText("987650000123")
        phone.binding.continueButton.performClick()
        assertEquals(activity.getString(R.string.enter_valid_phone_number), toast())
        // Country code from the server's list: +1 (10 digits)
        phone.binding.phoneCode.performClick()
        assertTrue(AppRun.await { ShadowAlertDialog.getLatestAlertDialog() != null })
        // Item 1 of the country list is chosen; the label ending in " +1" confirms which code was
        // picked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertTrue(phone.binding.phoneCode.text.endsWith(" +1"))
        phone.binding.phoneNumberInput.setText("2025550123")
        phone.binding.continueButton.performClick()
        val otp = await<OtpFragment>()
        // App Check has no provider here, so the OTP was asked for with an empty token.
        assertNotNull(backend.state.otps["+12025550123"])
        // Some text on the OTP screen shows the code and the number joined by a space.
        assertTrue("+1 2025550123" in AppRun.texts(otp.requireView()).joinToString())
    }

    @Test
    fun wrongCodeShowsMessageRightCodeGoesToOnboarding() {
        val otp = toOtp("9876512345")
        // The real code is read from the backend. The wrong one is 1111 when the code is 0000 and
        // 0000 otherwise, so it always differs: code 4821 sends 0000 first.
        val code = backend.state.otps["+919876512345"]!!
        verify(otp, if (code == "0000") "1111" else "0000")
        assertTrue(AppRun.await { toast() == "Incorrect OTP" })
        verify(otp, code)
        // A fresh number has no profile yet, so a correct code leads to onboarding.
        assertTrue(AppRun.await { activity.navController.currentDestination?.id == R.id.onboardingFragment })
        // The saved token must map in the backend to the id the home view model holds, and the
        // model must keep that same token.
        val token = runBlocking { otp.dataStore.getValue(DataStore.AUTH_TOKEN, "") }
        assertEquals(backend.state.tokens[token], otp.homeViewModel.id)
        assertEquals(token, otp.homeViewModel.authToken)
    }

    /** Logs in the seeded account u1 with the given state and returns where the login went. */
    private fun routeOf(state: String): Int? {
        // The state is set on the backend account before login, so the verification answer carries
        // it.
        backend.state.accounts[1]!!.profileState = state
        val otp = toOtp("9876500001")
        verify(otp, backend.state.otps["+919876500001"]!!)
        // Waits only until the OTP screen is gone. The next screen may be a blank fragment from
        // the factory, so the destination id is what gets returned.
        assertTrue(AppRun.await { screen() !is OtpFragment })
        return activity.navController.currentDestination?.id
    }

    @Test
    fun bannedRoute() = assertEquals(R.id.profileBanned, routeOf("banned_state"))

    @Test
    fun imageInappropriateRoute() = assertEquals(R.id.imageInappropriateFragment, routeOf("image_inappropriate"))

    /**
     * image_pending_approval routes to the same destination as image_inappropriate.
     */
    @Test
    fun imagePendingRoute() = assertEquals(R.id.imageInappropriateFragment, routeOf("image_pending_approval"))

    @Test
    fun activeRoute() = assertEquals(R.id.homeFragment, routeOf("active"))

    @Test
    fun countdownThenReportIssue() {
        val otp = toOtp("9876512345")
        // The resend control stays hidden while the countdown runs.
        assertEquals(View.GONE, otp.binding.resendOtpButton.visibility)
        // Robolectric does not tell views that their window is shown, which starts a Chronometer's ticks.
        otp.binding.otpTimer.dispatchWindowVisibilityChanged(View.VISIBLE)
        // 61 seconds of main looper time lets the countdown run out, after which resend is shown.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, otp.binding.resendOtpButton.visibility)
        otp.binding.resendOtpButton.performClick()
        // The click starts a chooser, and the mail intent it wraps is read from EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:", mail.dataString)
        assertEquals("OTP Issue", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun changeNumberConfirmsAndGoesBack() {
        val otp = toOtp("9876512345")
        otp.binding.changeNumber.performClick()
        // The dialog's view is created only after its show is committed, so the test waits for it
        // before reading texts.
        assertTrue(AppRun.await { (otp.childFragmentManager.findFragmentByTag("ConfirmPhoneNumberDialog") as? DialogFragment)?.view != null })
        val dialog = otp.childFragmentManager.findFragmentByTag("ConfirmPhoneNumberDialog") as DialogFragment
        assertTrue("Is this your phone number?" in AppRun.texts(dialog.requireView()))
        dialog.requireView().findViewById<Button>(R.id.dialog_cancel).performClick()
        // Cancel in the confirm dialog leads back to the phone number screen.
        await<PhoneNumberFragment>()
    }

    /** The page the web view was given, read from the backend stand-in as the web view reads it. */
    private fun page(web: WebViewFragment) = URL(shadowOf(web.requireView() as WebView).lastLoadedUrl).readText()

    @Test
    fun termsAndPrivacyOpenInWebView() {
        val login = start()
        login.binding.terms.performClick()
        val terms = await<WebViewFragment>()
        // The url argument is the backend's base address followed by files/terms.html.
        assertEquals("${backend.state.base}files/terms.html", terms.requireArguments().getString("url"))
        assertTrue(page(terms).contains("<h1>Terms of Use</h1>"))
        activity.onBackPressed()
        // Looked up again after back navigation, so the click reaches the login screen that is now
        // shown.
        await<LoginFragment>().binding.privacy.performClick()
        assertTrue(page(await<WebViewFragment>()).contains("<h1>Privacy Policy</h1>"))
    }
}
