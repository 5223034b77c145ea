/*
 * A callable that logs and removes the listener held in the shared reference, which must already
 * be set.
 */
package io.dranotro.firebase

import com.google.firebase.firestore.ListenerRegistration
import io.dranotro.log.L
import kotlin.jvm.internal.Ref

internal class CurrentListenerCloser(private val listener: Ref.ObjectRef<ListenerRegistration>) : () -> Unit {
    override fun invoke() {
        L.d("Closing ConsumerProfileManager listener")
        listener.element!!.remove()
    }
}
