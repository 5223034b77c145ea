package io.dranotro.firebase

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.ListenerRegistration
import dagger.hilt.android.qualifiers.ApplicationContext
import io.dranotro.model.profile.ConsumerProfile
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The signed-in user's profile document, kept up to date while the app runs: null while nobody is
 * signed in or the document does not exist.
 */
@Singleton
@OptIn(ExperimentalCoroutinesApi::class)
class ConsumerProfileManager @Inject constructor(@ApplicationContext private val context: Context) {

    val current: StateFlow<ConsumerProfile?> = callbackFlow<FirebaseUser?> { observeCurrentUser() }
        .flatMapLatest { user -> if (user == null) flowOf(null) else profileOf() }
        .stateIn(MainScope(), SharingStarted.Eagerly, null)

    private fun profileOf() = callbackFlow<ConsumerProfile?> {
        val listener = Ref.ObjectRef<ListenerRegistration>()
        listener.element = FirebaseUtils.consumerProfile(context).addSnapshotListener(SnapshotWrapper("ConsumerProfile") {
            trySend(it.toObject(ConsumerProfile::class.java))
        })
        awaitClose(CurrentListenerCloser(listener))
    }

    /** Calls [callback] with the profile now and on each change, while [owner] lives. */
    fun subscribe(owner: LifecycleOwner, callback: (ConsumerProfile?) -> Unit): Job =
        owner.lifecycleScope.launch { current.collect { callback(it) } }
}
