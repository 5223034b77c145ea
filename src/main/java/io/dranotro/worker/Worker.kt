package io.dranotro.worker

import android.content.Context
import com.dranotro.android.content.DatabaseHelper
import com.dranotro.android.content.HistoryHelper
import com.dranotro.android.content.QueueProvider
import com.dranotro.android.utils.otto.MeUpdateEvent
import com.google.android.gms.tasks.Tasks
import io.dranotro.api.unwrap
import io.dranotro.bus
import io.dranotro.common.backend
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.log.L
import io.dranotro.model.StoreResponse
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Named background refreshes of what the backend keeps for the user, one at a time:
 * "Me" reloads the profile (posted as [MeUpdateEvent]), "Volatiles" the loyalty data of the local
 * database, "Queue" loads the queued balance transactions into the history. Nothing of these is
 * loaded while logged out. "Stores" writes the stores of Firestore into the local database.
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
        if (!backend.isLoggedIn && tag != "Stores") return
        try {
            when (tag) {
                "Stores" -> DatabaseHelper.replaceStores(context,
                    Tasks.await(FirebaseUtils.localized(context).collection("Stores").get()).toObjects(StoreResponse::class.java),
                    backend.cachedMe?.UserInfo?.UnlockedStoreIds.orEmpty())
                "Queue" -> context.contentResolver.query(QueueProvider.CONTENT_URI, null, "type = ?", arrayOf("BALANCE_TRANSACTIONS"), null)?.use {
                    while (it.moveToNext()) {
                        val transactionId = it.getLong(it.getColumnIndexOrThrow(QueueProvider.Element.REFERENCE_ID))
                        HistoryHelper.insert(context, backend.api.getBalanceTransactions(transactionId).unwrap())
                        context.contentResolver.delete(QueueProvider.CONTENT_URI, "_id = ?", arrayOf(it.getString(it.getColumnIndexOrThrow(QueueProvider.Element.ID))))
                    }
                }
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
