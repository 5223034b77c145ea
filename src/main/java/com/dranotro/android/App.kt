package com.dranotro.android

import android.app.Application
import dagger.hilt.android.HiltAndroidApp
import io.dranotro.payment.AppServices
import io.dranotro.payment.standin.PaymentStandIns

@HiltAndroidApp(Application::class)
class App : Hilt_App() {
    override fun onCreate() {
        super.onCreate()
        PaymentStandIns.register()
        AppServices.register()
    }
}
