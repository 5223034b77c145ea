package io.dranotro

import android.os.Handler
import android.os.Looper
import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer

/**
 * The app's event bus. Subscribers are called on the main thread, whichever thread posts; any
 * thread may register.
 */
val bus: Bus = object : Bus(ThreadEnforcer.ANY) {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun post(event: Any) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event)
        } else {
            mainHandler.post { super.post(event) }
        }
    }
}
