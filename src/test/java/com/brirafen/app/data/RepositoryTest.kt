/*
 * Runs the Repository from the app's component against a local backend that is started before each
 * test and stopped after it. Each flow is collected to a list, so every emitted answer can be
 * checked in order. The success and server-error cases go through a logged-in session. Two tests
 * instead point the API base URL system property at a closed port or a throwaway HttpServer to
 * reach the failure answers. The last test checks encrypt by decrypting its output with the same
 * Remote Config key and IV.
 */
package com.brirafen.app.data

import android.util.Base64
import com.brirafen.app.data.model.ApiResponse
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixtarel.app.AppApplication
import com.ixtarel.app.AppRun
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The Repository against the backend stand-in: the answers every screen's job rests on. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = AppRun.startBackend()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Read fresh on each call from the Robolectric application, so calls go through the same
     * component the app itself uses.
     */
    private fun repository() = (RuntimeEnvironment.getApplication() as AppApplication).component.repository

    @Test
    fun appLaunchGivesLoadingThenOneSuccess() {
        AppRun.logIn(backend, "+919876500001")
        // toList collects until the flow completes, so the size check also proves that nothing
        // follows the single Success.
        val answers = runBlocking { repository().appLaunch().toList() }
        assertEquals(2, answers.size)
        assertEquals(ApiResponse.Loading, answers[0])
        assertEquals("u1", (answers[1] as ApiResponse.Success).data.ref)
    }

    @Test
    fun badTokenGivesTheServersMessageAsError() {
        AppRun.logIn(backend, "+919876500001")
        // Emptying the server's token table leaves the client's stored session token in place but
        // makes the backend reject it, which yields its Unauthorised message.
        backend.state.tokens.clear()
        val answers = runBlocking { repository().getOwnInfo().toList() }
        assertEquals(listOf(ApiResponse.Loading::class, ApiResponse.Error::class), answers.map { it::class })
        assertEquals("Unauthorised", (answers[1] as ApiResponse.Error).errorResponse.message)
    }

    @Test
    fun unreachableServerGivesTheUnknownErrorAnswer() {
        // Binding port 0 picks a free port, and use closes the socket at once, so nothing is
        // listening on that port afterwards.
        val closed = ServerSocket(0).use { it.localPort }
        // The repository takes its base URL from this property, so the request goes to the closed
        // port.
        System.setProperty("app.api.url", "http://127.0.0.1:$closed/")
        val answer = runBlocking { repository().appLaunch().toList() }.last() as ApiResponse.Error
        assertEquals("Unknown Error", answer.errorResponse.error)
    }

    @Test
    fun unreadableErrorBodyGivesTheNetworkErrorAnswer() {
        val html = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Every path answers status 500 with a 5-byte body that is not JSON, so the error body
            // cannot be parsed.
            createContext("/") { it.sendResponseHeaders(500, 5); it.responseBody.use { b -> b.write("<html".toByteArray()) } }
            start()
        }
        try {
            System.setProperty("app.api.url", "http://127.0.0.1:${html.address.port}/")
            val answer = runBlocking { repository().appLaunch().toList() }.last() as ApiResponse.Error
            assertEquals("Network Error", answer.errorResponse.error)
            // The answer is still flagged as a backend error even though its body was unreadable.
            assertTrue(answer.errorResponse.is_backend_error)
        } finally {
            html.stop(0)
        }
    }

    @Test
    fun encryptRoundTripsWithTheRemoteConfigKey() {
        val config = FirebaseRemoteConfig.getInstance()
        val key = config.getString("aes")
        val iv = config.getString("iv")
        // The boolean passed in comes back as the second value of the pair.
        val (sealed, isGroup) = repository().encrypt("""{"time":"1"}""", key, iv, true)
        assertTrue(isGroup)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // The key and IV strings are used as raw bytes and the sealed text is decoded as default
        // Base64, so decryption only succeeds if encrypt does the same.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
        assertEquals("""{"time":"1"}""", String(cipher.doFinal(Base64.decode(sealed, Base64.DEFAULT))))
    }
}
