/*
 * Adds Context extensions that give shared app services and settings, and helpers for navigation
 * and loading resources. Backend, GoogleServicesClient and Markwon are each built once per process
 * on first access and cached in a top-level field, with a lock for each. Each is built from
 * applicationContext so the cache never holds an Activity. Settings come from a DataStore and from
 * SharedPreferences files named by getPreferences, which the environment accessor reads. The
 * backstack and Compose helpers both need SplashActivity, either as this context or somewhere in
 * its ContextWrapper chain.
 */
@file:JvmName("Contexts")

package io.dranotro.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.RawRes
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.fragment.app.Fragment
import com.dranotro.android.R
import com.dranotro.android.SplashActivity
import com.squareup.moshi.JsonAdapter
import io.noties.markwon.Markwon
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tasklist.TaskListPlugin
import io.noties.markwon.image.coil.CoilImagesPlugin
import io.dranotro.api.Backend
import io.dranotro.bus
import io.dranotro.log.L
import io.dranotro.playservices.GoogleServicesClient
import okio.buffer
import okio.source
import kotlin.math.roundToInt
import kotlin.reflect.KClass

/**
 * Null until the first read of Context.backend, and assigned only inside backendLock.
 */
private var backendInstance: Backend? = null
private val backendLock = Object()

/**
 * Null until the first read of Context.googleServicesClient, and assigned only inside
 * googleServicesClientLock.
 */
private var googleServicesClientInstance: GoogleServicesClient? = null
private val googleServicesClientLock = Object()

/**
 * Null until the first read of Context.markwon, and assigned only inside markwonLock.
 */
private var markwonInstance: Markwon? = null
private val markwonLock = Object()

val Context.backend: Backend
    get() {
        // Double-checked creation: the unlocked read keeps later calls cheap, and the second check
        // inside the lock stops two threads from each building a Backend. It is built from
        // applicationContext so the shared instance never holds an Activity. Once in place, it
        // hands out the profile on the bus.
        return backendInstance ?: synchronized(backendLock) {
            backendInstance ?: Backend(applicationContext)
                .also { backendInstance = it; bus.register(it) }
        }
    }

/**
 * The delegate gives one DataStore for the "settings" file, which is separate from the
 * SharedPreferences files below.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/**
 * Uses the same double-checked creation as backend, but the client is not registered on the bus.
 */
val Context.googleServicesClient: GoogleServicesClient
    get() = googleServicesClientInstance ?: synchronized(googleServicesClientLock) {
        googleServicesClientInstance ?: GoogleServicesClient(applicationContext)
            .also { googleServicesClientInstance = it }
    }

val Context.markwon: Markwon
    get() = markwonInstance ?: synchronized(markwonLock) {
        // Enables strikethrough, tables, task lists and images loaded through Coil.
        markwonInstance ?: Markwon.builder(applicationContext)
            .usePlugin(StrikethroughPlugin.create())
            .usePlugin(TablePlugin.create(applicationContext))
            .usePlugin(TaskListPlugin.create(applicationContext))
            .usePlugin(CoilImagesPlugin.create(applicationContext))
            .build()
            .also { markwonInstance = it }
    }

/**
 * Resolves to the file "<packageName>_preferences".
 */
val Context.preferences: SharedPreferences
    get() = getPreferences("preferences")

/**
 * A missing key falls back to Unknown. A stored name that matches no Environment constant makes
 * valueOf throw IllegalArgumentException.
 */
val Context.environment: Environment
    get() = Environment.valueOf(
        preferences.getString(
            "io.dranotro.ENVIRONMENT",
            null
        ) ?: Environment.Unknown.name
    )

/**
 * Throws IllegalArgumentException when the package has no launcher activity.
 */
val Context.launchIntent: Intent
    get() = requireNotNull(packageManager.getLaunchIntentForPackage(packageName))

/**
 * Inside SplashActivity it resets in place. Otherwise the launch intent is pointed at
 * SplashActivity, and CLEAR_TOP with SINGLE_TOP finishes the activities above an existing instance
 * and hands the intent to it.
 */
fun Context.clearBackstack() {
    if (this is SplashActivity) {
        resetBackstack()
    } else {
        startActivity(
            requireNotNull(packageManager.getLaunchIntentForPackage(packageName)).apply {
                setClass(this@clearBackstack, SplashActivity::class.java)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        )
    }
}

/**
 * Mode 0 is MODE_PRIVATE. For example, the name "settings" in package a.b gives the file
 * "a.b_settings".
 */
fun Context.getPreferences(name: String): SharedPreferences = getSharedPreferences("${packageName}_$name", 0)

/**
 * At density 2.75, 8 dp gives 22.0 and so 22 px, and 3 dp gives 8.25, which rounds to 8.
 */
fun Context.dipToPx(dp: Float) =
    (resources.displayMetrics.density * dp).roundToInt()

/**
 * Only ActivityNotFoundException is caught: it is logged and a long toast is shown. Any other
 * exception propagates.
 */
fun Context.launchIntent(intent: Intent?) {
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        L.e("Could not find Activity for Intent", e)
        Toast.makeText(this, R.string.no_app, Toast.LENGTH_LONG).show()
    }
}

@Suppress("BlockingMethodInNonBlockingContext")
fun <T> Context.parseResource(@RawRes res: Int, adapter: JsonAdapter<T>): T? {
    try {
        val raw = resources.openRawResource(res)
        return raw.source().buffer().use {
            adapter.fromJson(it)
        }
    } catch (e: Exception) {
        L.e("Could not parse resource using $adapter", e)
    }
    return null
}

fun <T : Fragment> Context.openFromCompose(
    klass: KClass<T>,
    replace: Boolean = true,
    activeBottombarItem: Int? = null,
    arguments: (Bundle.() -> Unit)? = null
) {
    try {
        var context: Context = this
        // Unwrap context wrappers until the hosting SplashActivity is reached
        while (context !is SplashActivity) {
            // A context in the chain that is not a ContextWrapper makes requireNotNull throw,
            // which is caught below, so nothing opens.
            context = requireNotNull(context as? ContextWrapper).baseContext
        }

        context.openFragment(klass, replace, arguments)

        // The bottom bar item is selected only after openFragment returned without throwing.
        if (activeBottombarItem != null) {
            context.setSelectedItem(activeBottombarItem)
        }
    } catch (e: Exception) {
        L.e("Could not open Fragment from SplashActivity", e)
    }
}
