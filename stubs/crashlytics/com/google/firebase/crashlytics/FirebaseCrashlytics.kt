// Stand-in for Firebase Crashlytics, a crash-reporting service that needs the app's Firebase project (a FirebaseApp initialised from google-services), which this build does not have: it keeps the exceptions the app records, in memory.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    val recorded = mutableListOf<Throwable>()

    fun recordException(throwable: Throwable) {
        recorded += throwable
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
