/*
 * Checks that MeRepository follows MeUpdateEvent posts on the shared bus. A profile with
 * UnlockedStoreIds {2, 5} makes unlockedStoreIds emit that set and loggedIn emit true. A null
 * profile turns them into an empty set and false.
 */
package io.dranotro.repositories

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.utils.backend.content.Me
import com.dranotro.android.utils.otto.MeUpdateEvent
import io.dranotro.bus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MeRepositoryTest {
    @Test
    fun followsTheProfileThatTheBusBrings() {
        val repository = MeRepository(ApplicationProvider.getApplicationContext<Context>())
        bus.post(MeUpdateEvent(Me().apply { UserInfo = Me.UserInfo().apply { UnlockedStoreIds = setOf(2L, 5L) } }))
        // Idling the main looper lets the posted event reach the repository before first() reads
        // the flows.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf(2L, 5L), runBlocking { repository.unlockedStoreIds.first() })
        assertTrue(runBlocking { repository.loggedIn.first() })

        bus.post(MeUpdateEvent(null))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptySet<Long>(), runBlocking { repository.unlockedStoreIds.first() })
        assertFalse(runBlocking { repository.loggedIn.first() })
    }
}
