/*
 * Exposes a store's tracking zones as a cold flow: each collection starts a new callbackFlow whose
 * producer is TrackingZoneFlowBlock, given the store id and this repository.
 */
package io.dranotro.repositories

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.dranotro.model.utilization.TrackingZone
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The tracking zones of a store, each time they change. */
@Singleton
class UtilizationRepository @Inject constructor(@ApplicationContext internal val context: Context) {
    /**
     * A null storeId is passed on unchanged.
     */
    fun getSubscribedTrackingZones(storeId: Long?): Flow<FlowResult<List<TrackingZone>>> =
        callbackFlow { TrackingZoneFlowBlock(storeId, this@UtilizationRepository).run(this) }
}
