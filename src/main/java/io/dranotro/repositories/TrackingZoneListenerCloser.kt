/*
 * Cleanup callback for awaitClose: logs, then removes the tracking-zone snapshot listener, and
 * does nothing more when registration never happened.
 */
package io.dranotro.repositories

import com.google.firebase.firestore.ListenerRegistration
import io.dranotro.log.L

internal class TrackingZoneListenerCloser(
    private val storeId: Long?,
    private val trackingZoneListener: ListenerRegistration?
) : () -> Unit {

    override fun invoke() {
        L.i("Closing TrackingZoneListener for $storeId")
        trackingZoneListener?.remove()
    }
}
