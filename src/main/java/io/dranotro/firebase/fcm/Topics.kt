package io.dranotro.firebase.fcm

import android.content.Context
import com.dranotro.android.utils.backend.BackendException
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.log.L

object Topics {
    /**
     * Subscribes the user's account to the pushes of new news at the backend, or unsubscribes it.
     * Blocks: call it off the main thread.
     */
    @JvmStatic
    fun changeNews(context: Context, subscribe: Boolean) {
        try {
            context.backend.api.putNewsTopic(subscribe).unwrap()
        } catch (e: BackendException) {
            L.e("FCM: Could not change the news topic", e)
        }
    }
}
