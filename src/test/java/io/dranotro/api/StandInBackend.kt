package io.dranotro.api

import android.content.Context
import io.dranotro.bus
import io.dranotro.common.backend
import org.junit.rules.ExternalResource

/**
 * Runs the backend stand-in for a test and points the app at it. The app keeps one Backend per
 * process (Contexts.kt); each test's application starts like a new process, with a Backend of its own
 * settings in place of one that work left over from an earlier test may have built from that test's.
 */
class StandInBackend(private val context: () -> Context) : ExternalResource() {
    val server = BackendStandIn()

    override fun before() {
        server.start()
        server.connect(context())
        forgetBackend()
        // the app builds its Backend anew, from this test's settings
        context().backend
    }

    override fun after() = server.stop()

    companion object {
        private val backendInstance = Class.forName("io.dranotro.common.Contexts").getDeclaredField("backendInstance").apply { isAccessible = true }

        /** The app's Backend is gone, and off the bus where it hands out the profile. */
        fun forgetBackend() {
            (backendInstance.get(null) as Backend?)?.let(bus::unregister)
            backendInstance.set(null, null)
        }
    }
}
