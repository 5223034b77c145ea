package io.dranotro.common

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object Notifications {
    /** Set in the app's preferences once the user has been through onboarding. */
    const val ONBOARDED = "com.dranotro.android.ONBOARDED"

    private const val REQUEST_CODE = 7

    /**
     * Asks for the permission to post notifications (Android 13 and later), unless it is granted.
     */
    fun requestPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val permission = Manifest.permission.POST_NOTIFICATIONS
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return
        ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_CODE)
    }

    /** The same, once onboarding (which asks on its own page) is over. */
    fun requestPermissionIfOnboarded(activity: Activity) {
        if (activity.preferences.getBoolean(ONBOARDED, false)) requestPermission(activity)
    }
}
