/*
 * Checks the app's Backend against the server held by the StandInBackend rule, which rebuilds the
 * Backend before each test from that test's settings. The tests cover three things: a login that
 * outlives a rebuilt Backend, failures mapped to ApiException and NetworkException, and resolved
 * QR codes decoded into ResolvedQrCode subtypes. Each test seeds accounts, stores or codes on
 * backendRule.server before calling through context.backend.
 */
package io.dranotro.api

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.utils.backend.ApiException
import com.dranotro.android.utils.backend.NetworkException
import com.google.firebase.auth.FirebaseAuth
import io.dranotro.common.backend
import io.dranotro.common.preferences
import io.dranotro.model.scanner.ResolvedQrCode
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackendTest {
    /**
     * A getter, so each use reads the application context of the test that is running.
     */
    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @get:Rule
    val backendRule = StandInBackend { context }

    @Test
    fun loginKeepsTheSessionAcrossRestarts() {
        val account = backendRule.server.addAccount("ann@example.org", "secret12")
        assertFalse(context.backend.isLoggedIn)

        val login = context.backend.performLogin("ann@example.org", "secret12", null)

        // Dropping the app's Backend makes the next context.backend build a new one from the
        // stored settings, as after a restart; the session must survive that.
        StandInBackend.forgetBackend()
        val backend = context.backend
        assertTrue(backend.isLoggedIn)
        assertEquals("ann@example.org", backend.username)
        assertEquals(account.userId, backend.userId)
        // getAuth returns the login's key after an "ApiKey " prefix.
        assertEquals(login.apiKey, backend.getAuth().removePrefix("ApiKey "))
        assertEquals(account.userId, backend.api.getMe().unwrap().UserId)
        // Login also signs the user in to FirebaseAuth, with the user id as the uid.
        assertEquals(account.userId.toString(), FirebaseAuth.getInstance().currentUser?.uid)

        backend.logout()
        assertFalse(backend.isLoggedIn)
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
        // After logout the Firebase user is gone and getMe is refused.
        assertThrows(ApiException::class.java) { backend.api.getMe().unwrap() }
    }

    @Test
    fun failuresBecomeBackendExceptions() {
        backendRule.server.addAccount("ann@example.org", "secret12")
        val wrongPassword = assertThrows(ApiException::class.java) {
            context.backend.performLogin("ann@example.org", "wrong", null)
        }
        // A wrong password comes back as code 401, marked not recoverable, and leaves no session.
        assertEquals(401, wrongPassword.code)
        assertFalse(wrongPassword.isRecoverable)
        assertFalse(context.backend.isLoggedIn)

        // A server that is started and then shut down at once gives a URL that nothing listens on.
        val closed = MockWebServer().apply { start(); shutdown() }
        // Points the app at that URL; commit writes it synchronously before the call below, which
        // then fails at the network level.
        context.preferences.edit().putString(Backend.BACKEND_URL, closed.url("/").toString()).commit()
        assertThrows(NetworkException::class.java) { context.backend.api.getNews(1, null).unwrap() }
    }

    @Test
    fun resolvedQrCodesDecodeByType() {
        val server = backendRule.server
        // A balance of 300 covers one purchase of 250 but not two.
        server.addAccount("ann@example.org", "secret12").balance = 300
        // Store 5 has one payment option with PaymentOptionId 9, which the pay code returns in its
        // payload.
        server.stores += BackendStandIn.Store(5, paymentOptions = listOf(mapOf("Identifier" to 3, "Name" to "Card", "Type" to 4, "PaymentOptionId" to 9)))
        // QR types 0, 1 and 2 decode to Unlock, GetVicki and Coges.
        server.qrCodes += listOf(
            BackendStandIn.QrCode("unlock-5", 0, storeId = 5),
            BackendStandIn.QrCode("pay-5", 1, storeId = 5),
            BackendStandIn.QrCode("vend-250", 2, amount = 250),
        )
        context.backend.performLogin("ann@example.org", "secret12", null)
        val api = context.backend.api

        assertTrue(api.postResolveQrCode("unlock-5").unwrap() is ResolvedQrCode.Unlock)
        val pay = api.postResolveQrCode("pay-5").unwrap() as ResolvedQrCode.GetVicki
        assertEquals(9L, pay.Payload.PaymentOptions.single().PaymentOptionId)
        // The first vend of 250 from 300 succeeds with code 0, leaving 50.
        assertEquals(0, (api.postResolveQrCode("vend-250").unwrap() as ResolvedQrCode.Coges).Payload.Code)
        // The balance no longer covers a second purchase.
        assertEquals(1, (api.postResolveQrCode("vend-250").unwrap() as ResolvedQrCode.Coges).Payload.Code)
    }
}
