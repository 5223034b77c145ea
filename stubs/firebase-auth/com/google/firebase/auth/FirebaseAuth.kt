// Stand-in for Firebase Authentication (a sign-in service, not served by any registry): signs in whoever the custom token names; see the README.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.Firebase
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseUser internal constructor(val uid: String)

interface AuthResult {
    val user: FirebaseUser?
}

/** Holds the signed-in user; auth-state listeners hear of it on the main thread when added and on each change. */
class FirebaseAuth private constructor() {
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    @Volatile
    var currentUser: FirebaseUser? = null
        private set
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()
    private val main = Handler(Looper.getMainLooper())

    /** No verification: the token's text is the user's uid. */
    fun signInWithCustomToken(token: String): Task<AuthResult> {
        val user = FirebaseUser(token)
        currentUser = user
        listeners.forEach(::deliver)
        return TaskCompletionSource<AuthResult>().apply { setResult(object : AuthResult { override val user = user }) }.task
    }

    fun signOut() {
        currentUser = null
        listeners.forEach(::deliver)
    }

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        deliver(listener)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners -= listener
    }

    private fun deliver(listener: AuthStateListener) {
        main.post { if (listener in listeners) listener.onAuthStateChanged(this) }
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}

val Firebase.auth: FirebaseAuth get() = FirebaseAuth.getInstance()
