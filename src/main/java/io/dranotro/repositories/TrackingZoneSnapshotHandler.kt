/*
 * Converts each tracking-zone query snapshot into TrackingZone objects and pushes the whole list
 * to the producer as FlowResult.Success through trySend. Every update therefore replaces the full
 * list rather than sending individual changes.
 */
package io.dranotro.repositories

import com.google.firebase.firestore.QuerySnapshot
import io.dranotro.log.L
import io.dranotro.model.utilization.TrackingZone
import kotlinx.coroutines.channels.ProducerScope

internal class TrackingZoneSnapshotHandler(
    private val storeId: Long?,
    private val scope: ProducerScope<FlowResult<List<TrackingZone>>>
) : (QuerySnapshot?) -> Unit {

    override fun invoke(snapshot: QuerySnapshot?) {
        L.i("Received TrackingZoneUpdate for $storeId")
        val trackingZones = snapshot!!.toObjects(TrackingZone::class.java)
        scope.trySend(FlowResult.Success(trackingZones))
    }
}
