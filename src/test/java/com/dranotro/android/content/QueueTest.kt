/*
 * Checks that a request queued through QueueHelper while logged in is stored in QueueProvider with
 * its type, reference id and the session's authorization value, and reads the row back through the
 * content resolver.
 */
package com.dranotro.android.content

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import io.dranotro.api.StandInBackend
import io.dranotro.common.backend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueueTest {
    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @get:Rule
    val backendRule = StandInBackend { context }

    @Test
    fun queuedRequestKeepsTheSessionsAuthorization() {
        backendRule.server.addAccount("ann@example.org", "secret12")
        context.backend.performLogin("ann@example.org", "secret12", null)

        // The insert happens after login, so the stored AUTHORIZATION must equal what getAuth
        // returns for that session.
        QueueHelper.insert(context, "BALANCE_TRANSACTIONS", null, 42)

        context.contentResolver.query(QueueProvider.CONTENT_URI, null, null, null, null)!!.use {
            // Exactly one row means the single insert was not stored twice.
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("BALANCE_TRANSACTIONS", it.getString(it.getColumnIndexOrThrow(QueueProvider.Element.TYPE)))
            assertEquals(42, it.getLong(it.getColumnIndexOrThrow(QueueProvider.Element.REFERENCE_ID)))
            assertEquals(context.backend.getAuth(), it.getString(it.getColumnIndexOrThrow(QueueProvider.Element.AUTHORIZATION)))
        }
    }
}
