/*
 * Forwards a Firestore listener error to the producer as FlowResult.Fail through trySend, which
 * does not suspend; if the channel is closed, the failure is dropped.
 */
package io.dranotro.repositories

import com.google.firebase.firestore.FirebaseFirestoreException
import io.dranotro.model.utilization.TrackingZone
import kotlinx.coroutines.channels.ProducerScope

internal class TrackingZoneErrorHandler(
    private val scope: ProducerScope<FlowResult<List<TrackingZone>>>
) : (FirebaseFirestoreException) -> Unit {

    override fun invoke(exception: FirebaseFirestoreException) {
        scope.trySend(FlowResult.Fail(exception))
    }
}
