/*
 * Feeds tracking zones for one store into a ProducerScope. It registers a snapshot listener on
 * Stores/{storeId}/TrackingZones in the invariant database, and its wrapper routes updates to
 * TrackingZoneSnapshotHandler and errors to TrackingZoneErrorHandler. It then suspends until the
 * channel closes, at which point TrackingZoneListenerCloser removes the listener.
 */
package io.dranotro.repositories

import com.google.firebase.firestore.ListenerRegistration
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.firebase.SnapshotWrapper
import io.dranotro.log.L
import io.dranotro.model.utilization.TrackingZone
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class TrackingZoneFlowBlock(
    private val storeId: Long?,
    private val repository: UtilizationRepository
) {

    suspend fun run(scope: ProducerScope<FlowResult<List<TrackingZone>>>) {
        val trackingZoneListener: ListenerRegistration? =
            if (storeId != null) {
                try {
                    FirebaseUtils.invariant(repository.context).collection("Stores")
                        .document(storeId.toString())
                        .collection("TrackingZones")
                        .addSnapshotListener(
                            SnapshotWrapper(
                                "Stores/$storeId/TrackingZones",
                                TrackingZoneErrorHandler(scope),
                                TrackingZoneSnapshotHandler(storeId, scope)
                            )
                        )
                } catch (e: Exception) {
                    // If registration throws, the error is emitted as Fail and the listener stays
                    // null, so the closer has nothing to remove.
                    L.e("Error fetching TrackingZone", e)
                    scope.trySend(FlowResult.Fail(e))
                    null
                }
            } else {
                // Without a store id, a single empty Success is sent and no listener is attached.
                scope.trySend(FlowResult.Success(emptyList()))
                null
            }
        // Keeps the scope open so snapshot updates keep arriving; run returns only after the
        // channel is closed or cancelled.
        scope.awaitClose(TrackingZoneListenerCloser(storeId, trackingZoneListener))
    }
}
