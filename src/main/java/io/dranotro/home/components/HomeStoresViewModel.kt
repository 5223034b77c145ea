/*
 * Turns the user's unlocked store ids into the home store list and holds it as a state flow that
 * starts as Loading.
 */
package io.dranotro.home.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import io.dranotro.model.StoreResponse
import io.dranotro.repositories.FlowResult
import io.dranotro.repositories.MeRepository
import io.dranotro.repositories.StoresRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class HomeStoresViewModel @Inject constructor(
    meRepository: MeRepository,
    storesRepository: StoresRepository,
) : ViewModel() {
    private val stores: StateFlow<FlowResult<List<StoreResponse>>> = meRepository
        .unlockedStoreIds
        .map { storesRepository.homeStores(it) }
        .stateIn(viewModelScope, SharingStarted.Lazily, FlowResult.Loading())
}
