/*
 * Checks that Worker.async(context, "Me") fetches the profile again and posts a MeUpdateEvent on
 * the Otto bus on the main thread. Both that event and backend.cachedMe must carry store 9, which
 * was added to the account after login. The subscriber is registered only for the duration of the
 * refresh and is unregistered in finally.
 */
package io.dranotro.worker

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.utils.otto.MeUpdateEvent
import com.squareup.otto.Subscribe
import io.dranotro.api.StandInBackend
import io.dranotro.bus
import io.dranotro.common.backend
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WorkerTest {
    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @get:Rule
    val backendRule = StandInBackend { context }

    @Test
    fun meRefreshPostsTheProfileOnTheMainThread() {
        val account = backendRule.server.addAccount("ann@example.org", "secret12")
        context.backend.performLogin("ann@example.org", "secret12", null)
        // Added after login, so the login profile lacks it and only the refresh can bring it.
        account.unlockedStoreIds += 9

        val events = mutableListOf<MeUpdateEvent>()
        val subscriber = object {
            @Subscribe
            fun onMe(event: MeUpdateEvent) {
                // Fails the test if the bus delivers the event on any thread other than the main
                // one.
                assertEquals(Looper.getMainLooper(), Looper.myLooper())
                events += event
            }
        }
        bus.register(subscriber)
        // the profile as it was at the login, which the bus hands to each subscriber as it registers
        events.clear()
        try {
            Worker.async(context, "Me")
            // Up to 50 rounds of a 100 ms sleep followed by draining the main looper, about 5 s at
            // most. Once an event has arrived, the remaining rounds do nothing.
            repeat(50) {
                if (events.isEmpty()) {
                    Thread.sleep(100)
                    shadowOf(Looper.getMainLooper()).idle()
                }
            }
        } finally {
            bus.unregister(subscriber)
        }

        // single() also demands exactly one event after the clear, so a second post fails the
        // test.
        assertEquals(setOf(9L), events.single().Me!!.UserInfo.UnlockedStoreIds)
        // The refreshed profile must also be stored as the backend's cachedMe.
        assertEquals(setOf(9L), context.backend.cachedMe!!.UserInfo.UnlockedStoreIds)
    }
}
