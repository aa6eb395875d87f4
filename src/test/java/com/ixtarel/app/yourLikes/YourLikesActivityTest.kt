/*
 * Runs YourLikesActivity under Robolectric against a local backend started for each test. The test
 * writes likes and passes straight into the backend state and stores the login token under
 * AUTH_TOKEN. It then opens the activity once per list and polls the RecyclerView until the
 * expected rows appear.
 */
package com.ixtarel.app.yourLikes

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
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
import stubs.backend.BackendServer
import stubs.backend.obj

@RunWith(RobolectricTestRunner::class)
class YourLikesActivityTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = AppRun.startBackend()
    }

    @After
    fun tearDown() = backend.stop()

    private fun start(passed: Boolean): YourLikesActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), YourLikesActivity::class.java).putExtra("IS_PASSED_LIST", passed)
        return Robolectric.buildActivity(YourLikesActivity::class.java, intent).setup().get()
    }

    /**
     * childCount counts only the rows attached to the RecyclerView, so rows that are not yet bound
     * are left out of the names.
     */
    private fun names(activity: YourLikesActivity) = activity.findViewById<RecyclerView>(R.id.recycler_view)
        .let { rv -> (0 until rv.childCount).map { AppRun.texts(rv.getChildAt(it)).first() } }

    @Test
    fun requestedAndPassedListsLoadPageAndOpenAProfile() {
        val token = AppRun.logIn(backend, "+919811100001")
        PreferenceStore.getInstance().putString("AUTH_TOKEN", token)
        val me = backend.state.accounts[backend.state.tokens[token]]!!
        for (id in 2..4) backend.state.like(me, backend.state.accounts[id]!!, obj("invitation_type" to "like"))
        me.passed += 5
        // Two per page is fewer than the three liked accounts. On the routes that page by
        // pageSize, the three rows therefore arrive only after a second page is loaded.
        backend.pageSize = 2

        val requested = start(false)
        assertTrue(AppRun.await { names(requested).size == 3 })
        // Only the text before the first comma is compared.
        assertEquals(listOf("Meera", "Zoya", "Simran"), names(requested).map { it.substringBefore(',') })
        // Child 1 is the second row, Zoya, so the check below shows that the click opened that row
        // and not the first one.
        requested.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(1).performClick()
        assertTrue(AppRun.await { requested.supportFragmentManager.fragments.any { it is ProfileDetailFragment } })
        val detail = requested.findViewById<android.view.View>(R.id.frame_layout)
        assertTrue(AppRun.texts(detail).first().startsWith("Zoya"))

        val passed = start(true)
        assertTrue(AppRun.await { names(passed).size == 1 })
        assertTrue(names(passed)[0].startsWith("Anne"))
        assertEquals("Recent Passes", AppRun.texts(passed.findViewById(R.id.top_bar))[0])
    }
}
