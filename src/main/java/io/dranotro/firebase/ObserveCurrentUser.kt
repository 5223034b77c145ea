package io.dranotro.firebase

import android.annotation.SuppressLint
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.auth
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

@SuppressLint("SuspiciousIndentation")
/**
 * Observes authentication state changes and emits the current user.
 *
 * Registers a [FirebaseAuth.AuthStateListener] when collected and removes it when
 * the flow is cancelled or closed, or when sending fails. Emits on each change via [trySendBlocking].
 */
internal suspend fun ProducerScope<FirebaseUser?>.observeCurrentUser() {

    // lateinit lets the listener refer to itself, so it can unregister from inside its own
    // callback.
    lateinit var listener: FirebaseAuth.AuthStateListener
        listener = FirebaseAuth.AuthStateListener {
            it.currentUser.also { user ->
                val result = trySendBlocking(user)
                // A failed send means the channel is closed or cancelled. Unregistering here stops
                // callbacks that could never be delivered.
                if (result.isFailure) {
                    Firebase.auth.removeAuthStateListener(listener) // Don't send anymore auth data
                }
            }
        }
        Firebase.auth.addAuthStateListener(listener)
        // Suspends until the flow is closed or cancelled, then removes the listener.
        awaitClose {
            Firebase.auth.removeAuthStateListener(listener)
        }
}
