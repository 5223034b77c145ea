package io.dranotro.firebase.fcm

import android.content.Context
import androidx.core.content.edit
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.common.preferences
import io.dranotro.log.L

object FcmUtils {
    private const val POSTED_TOKEN = "io.dranotro.firebase.fcm.POSTED_TOKEN"

    /**
     * Sends this device's push token to the backend for the user's account; unless [force], only
     * a token other than the one sent last. Blocks: call it off the main thread.
     */
    @JvmStatic
    fun postPushToken(context: Context, force: Boolean) {
        try {
            val token = Tasks.await(FirebaseMessaging.getInstance().token)
            if (!force && token == context.preferences.getString(POSTED_TOKEN, null)) return
            context.backend.api.putPushToken(mapOf("Token" to token)).unwrap()
            context.preferences.edit { putString(POSTED_TOKEN, token) }
        } catch (e: Exception) {
            L.e("FCM: Could not post the push token", e)
        }
    }
}
