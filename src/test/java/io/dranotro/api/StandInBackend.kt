package io.dranotro.api

import android.content.Context
import io.dranotro.common.backend
import org.junit.rules.ExternalResource

/**
 * Runs the backend stand-in for a test and points the app at it. The app keeps one Backend per
 * process (Contexts.kt); each test's application starts like a new process without it.
 */
class StandInBackend(private val context: () -> Context) : ExternalResource() {
    val server = BackendStandIn()

    override fun before() {
        forgetBackend()
        server.start()
        server.connect(context())
        // built now from this test's settings, before work left over from an earlier test builds it from that test's
        context().backend
    }

    override fun after() = server.stop()

    companion object {
        fun forgetBackend() {
            Class.forName("io.dranotro.common.Contexts").getDeclaredField("backendInstance")
                .apply { isAccessible = true }.set(null, null)
        }
    }
}
