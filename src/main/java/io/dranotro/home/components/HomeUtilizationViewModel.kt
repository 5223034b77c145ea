/*
 * Follows the current store id and exposes the tracking zones subscribed for that store as a state
 * flow, starting from Loading until the first result arrives.
 */
package io.dranotro.home.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import io.dranotro.model.utilization.TrackingZone
import io.dranotro.repositories.FlowResult
import io.dranotro.repositories.RegularHauntRepository
import io.dranotro.repositories.UtilizationRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class HomeUtilizationViewModel @Inject constructor(
    regularHauntRepository: RegularHauntRepository,
    utilizationRepository: UtilizationRepository
) : ViewModel() {
    private val trackingZones: StateFlow<FlowResult<List<TrackingZone>>> = regularHauntRepository
        .storeId
        .flatMapLatest { utilizationRepository.getSubscribedTrackingZones(it) }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            FlowResult.Loading()
        )
}
