/*
 * Walks the onboarding flow end to end against the backend stub. It verifies a new number on the
 * phone screen, submits basic info once with an under-age and once with an adult birth date, and
 * sends a location fix. It then uploads two gallery photos, goes through every item selector step,
 * and checks that a fresh start resumes at a stored stage. step returns the fragment in the frame
 * layout, pick waits for a selector whose title starts with the given text and clicks the matching
 * item, and basicInfo fills and submits the first form. The steps in the single test depend on
 * each other, since each assertion reads account fields and APPLICATION_STAGE values written by
 * the steps before it.
 */
package com.ixtarel.app.onboarding

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import com.ixtarel.app.home.HomeActivity
import com.ixtarel.app.login.VerifyPhoneNumberActivity
import com.ixtarel.app.preferences.PreferenceStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnBoardingActivityTest {
    /**
     * Set in setUp before each test and stopped in tearDown after it.
     */
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = AppRun.startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    private fun OnBoardingActivity.step() = supportFragmentManager.findFragmentById(R.id.frame_layout)

    private fun OnBoardingActivity.pick(title: String, item: String) {
        // Waiting on the title prefix ensures the click goes to the new step after it has replaced
        // the old fragment; as? keeps the check false while another fragment type is shown.
        assertTrue(AppRun.await { (step() as? ItemSelectorFragment)?.view?.findViewById<TextView>(R.id.title_text)?.text?.startsWith(title) == true })
        val list = step()!!.requireView().findViewById<ListView>(R.id.list_view)
        // first throws when no item equals the label exactly, which fails the test.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == item }
        // The row view comes from adapter.getView so the click carries a real view; the id passed
        // is 0.
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
    }

    private fun OnBoardingActivity.basicInfo(dob: String) {
        val view = step()!!.requireView()
        view.findViewById<EditText>(R.id.name_edit).setText("Kavya")
        // Dates are written day first, as in "15/08/1996".
        view.findViewById<EditText>(R.id.dob_edit).setText(dob)
        view.findViewById<android.widget.RadioButton>(R.id.female_button).isChecked = true
        view.findViewById<android.view.View>(R.id.submit_button).performClick()
    }

    /** Logs a new number in on the older verification screen (started as its splash would) and opens the screen it routes to. */
    private fun newUser(number: String): OnBoardingActivity {
        val verify = Robolectric.buildActivity(VerifyPhoneNumberActivity::class.java, Intent(RuntimeEnvironment.getApplication(), VerifyPhoneNumberActivity::class.java)).setup().get()
        verify.binding!!.editPhoneNumber.setText(number)
        verify.binding!!.requestOtpButton.performClick()
        // Both the backend's stored code and the visible code section are awaited before the code
        // is typed.
        assertTrue(AppRun.await { backend.state.otps["+91$number"] != null && verify.binding!!.otpContainer.isShown })
        verify.binding!!.otpEdit.setText(backend.state.otps["+91$number"])
        verify.binding!!.verifyOtpButton.performClick()
        assertTrue(AppRun.await { verify.isFinishing })
        // Verifying a new number must save general_information_stage_1 as the stage.
        assertEquals("general_information_stage_1", PreferenceStore.getInstance().getString("APPLICATION_STAGE", null))
        // The intent the verify screen started is used to build onboarding, which must open on
        // BasicInfoFragment.
        return Robolectric.buildActivity(OnBoardingActivity::class.java, shadowOf(verify).nextStartedActivity).setup().get()
            .also { assertTrue(it.step() is BasicInfoFragment) }
    }

    @Test
    fun newUsersStartAtBasicInfoThenBelowAgeOrPhotosAndEachStepToHome() {
        // under 18 goes to BelowAgeActivity
        val minor = newUser("9822200002")
        minor.basicInfo("01/01/2015")
        assertEquals(BelowAgeActivity::class.java.name, shadowOf(minor).nextStartedActivity.component!!.className)

        val onboarding = newUser("9822200001")
        // The backend's own account object is kept, so later reads see the fields the screen
        // writes to it.
        val account = backend.state.accounts.values.first { it.phone == "+919822200001" }

        // the location fix is sent and its place shown
        val presenter = OnBoardingActivity::class.java.getDeclaredField("presenter").apply { isAccessible = true }.get(onboarding) as OnboardingPresenter
        presenter.updateLocation(Location("test").apply { latitude = 12.97; longitude = 77.59 })
        // The coordinates appear with three decimals, so 12.97 shows as "12.970".
        assertTrue(AppRun.await { "Location: 12.970, 77.590" in AppRun.texts(onboarding.step()!!.requireView()) })

        // an adult goes on to photos, saved with the stage reached
        onboarding.basicInfo("15/08/1996")
        assertTrue(AppRun.await { onboarding.step() is PhotoFragment && PreferenceStore.getInstance().getString("APPLICATION_STAGE", null) == "photos" })
        assertEquals("Kavya", account.firstName)

        // two pictures from the gallery are uploaded, then saved
        for (i in 1..2) {
            onboarding.step()!!.requireView().findViewById<android.view.View>(R.id.add_button).performClick()
            // Each temp file gets different bytes (1, 2, 3, i), so the two uploads are distinct.
            val file = File.createTempFile("photo$i", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, i.toByte())) }
            shadowOf(onboarding).receiveResult(shadowOf(onboarding).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            // After each upload the counter text reads "1 added" and then "2 added".
            assertTrue(AppRun.await { "$i added, add at least 2" in AppRun.texts(onboarding.step()!!.requireView()) })
        }
        onboarding.step()!!.requireView().findViewById<android.view.View>(R.id.save_button).performClick()

        // the selector steps: general information saved after settling down, work at the end
        onboarding.pick("What's your", "5'6\"")
        // The photos are checked on the backend only after the first selector step appears, by
        // which time saving has run.
        assertTrue(AppRun.await { account.profile.getAsJsonArray("photos").size() == 2 })
        onboarding.pick("Your\nstatus", "Never married")
        onboarding.pick("Your\nfaith", "Hindu")
        onboarding.pick("Which community", "Other")
        onboarding.pick("Your mother", "Kannada")
        onboarding.pick("Do you", "Never")
        onboarding.pick("Your drinking", "Socially")
        onboarding.pick("Settling down", "1-2 years")
        // The stage becomes general_information_stage_3 once the settling-down step is answered.
        assertTrue(AppRun.await { PreferenceStore.getInstance().getString("APPLICATION_STAGE", null) == "general_information_stage_3" })
        // The picked height 5'6" is stored as 66, which is 5×12+6 inches.
        assertEquals(66, account.profile.getAsJsonObject("general_information")["height"].asInt)
        onboarding.pick("What did", "Design")
        onboarding.pick("Your highest", "Master's")
        onboarding.pick("Which industry", "Software")
        onboarding.pick("Years of work", "3-5 years")
        onboarding.pick("Monthly", "5-10 LPA")
        assertTrue(AppRun.await { onboarding.findViewById<android.view.View>(R.id.continue_button).isShown })
        assertEquals("Master's", account.profile.getAsJsonObject("work")["highest_qualification"].asJsonObject["name"].asString)
        // After the last work step the stored stage is "completed" and the continue button leads
        // home.
        assertEquals("completed", PreferenceStore.getInstance().getString("APPLICATION_STAGE", null))
        onboarding.findViewById<android.view.View>(R.id.continue_button).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)

        // a later start resumes at the stored stage
        PreferenceStore.getInstance().putString("APPLICATION_STAGE", "photos")
        val resumed = Robolectric.buildActivity(OnBoardingActivity::class.java, Intent()).setup().get()
        assertTrue(resumed.step() is PhotoFragment)
        AppRun.screenshot(resumed.window.decorView, File("target/old-onboarding.png"))
    }
}
