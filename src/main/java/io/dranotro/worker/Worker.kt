package io.dranotro.worker

import android.content.Context
import com.dranotro.android.content.DatabaseHelper
import com.dranotro.android.utils.otto.MeUpdateEvent
import io.dranotro.api.unwrap
import io.dranotro.bus
import io.dranotro.common.backend
import io.dranotro.log.L
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Named background refreshes of what the backend keeps for the user, one at a time:
 * "Me" reloads the profile (posted as [MeUpdateEvent]), "Volatiles" the loyalty data of the local
 * database. Nothing is loaded while logged out.
 */
object Worker {
    private val executor = Executors.newSingleThreadScheduledExecutor()

    @JvmStatic
    fun async(context: Context, tag: String) = async(context, 0, TimeUnit.MILLISECONDS, tag)

    @JvmStatic
    fun async(context: Context, delay: Long, unit: TimeUnit, tag: String) {
        val appContext = context.applicationContext
        executor.schedule({ run(appContext, tag) }, delay, unit)
    }

    private fun run(context: Context, tag: String) {
        val backend = context.backend
        if (!backend.isLoggedIn) return
        try {
            when (tag) {
                "Me" -> {
                    val me = backend.api.getMe().unwrap()
                    backend.cachedMe = me
                    bus.post(MeUpdateEvent(me))
                }
                "Volatiles" -> DatabaseHelper.replaceVolatiles(context, backend.api.getVolatiles().unwrap())
                else -> L.w("Unknown work: $tag")
            }
        } catch (e: Exception) {
            L.e("Work $tag failed", e)
        }
    }
}
