/*
 * Sets up the process-wide services when the application is created, in this order: the Picasso
 * image loader with its URL transformer, logging with the debug flag, the media view cache,
 * shortcuts, and the payment registrations.
 */
package com.dranotro.android

import android.app.Application
import com.squareup.picasso.Picasso
import dagger.hilt.android.HiltAndroidApp
import io.dranotro.common.Shortcuts
import io.dranotro.images.ImageUrlRequestTransformer
import io.dranotro.log.L
import io.dranotro.widget.MediaViewCache
import io.dranotro.payment.AppServices
import io.dranotro.payment.standin.PaymentStandIns

@HiltAndroidApp(Application::class)
class App : Hilt_App() {
    override fun onCreate() {
        super.onCreate()
        try {
            // Picasso allows one singleton per process, so a second call throws
            // IllegalStateException, which the catch below absorbs.
            Picasso.setSingletonInstance(Picasso.Builder(this).requestTransformer(ImageUrlRequestTransformer).build())
        } catch (e: IllegalStateException) {
            // Already set by an earlier App of this process: tests start the app more than once.
        }
        L.init(this, BuildConfig.DEBUG)
        MediaViewCache.init(this)
        Shortcuts.update(this)
        PaymentStandIns.register()
        AppServices.register()
    }
}
