package com.dranotro.android

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.dranotro.api.BackendStandIn
import io.dranotro.common.Notifications
import io.dranotro.common.RegularHaunt
import io.dranotro.common.backend
import io.dranotro.common.preferences
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): launches the app as its launcher does for a returning user, with the
 * stand-ins seeded from stubs/backend/seed.json, and writes what it shows to target/start.png. Not a test
 * (surefire does not pick it up); run by `mvn -B test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class Start {
    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val backend = BackendStandIn().apply {
            seed(File("stubs/backend/seed.json").readText())
            start()
            connect(context)
        }
        // a returning user: past onboarding, logged in, with the seeded store as regular haunt
        context.preferences.edit().putBoolean(Notifications.ONBOARDED, true).commit()
        context.backend.performLogin("ann@example.org", "secret12", null)
        RegularHaunt.setBlocking(context, 5, 7)
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        ActivityScenario.launch<SplashActivity>(launch).onActivity { activity ->
            // let the screen's background loads (backend, Firestore) arrive
            repeat(30) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/start.png").also { it.parentFile!!.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        }
        backend.stop()
    }
}
