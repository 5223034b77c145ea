package com.dranotro.android.utils

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import io.dranotro.common.preferences

object Notifications {
    /**
     * True when the app may notify and the user has switched on the push setting [key] (off until
     * then).
     */
    fun isEnabled(context: Context, key: String): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled() && context.preferences.getBoolean(key, false)
}
