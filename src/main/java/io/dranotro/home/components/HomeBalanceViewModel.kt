/*
 * Holds the home screen's balance state in a Hilt-injected view model. Login state from
 * MeRepository is shared as a StateFlow that starts as false, the balance and linked-card flows
 * are taken directly from the consumer profile repository, and a show-balance flag is exposed
 * read-only. On creation, a coroutine in viewModelScope sets that flag, and that coroutine is
 * cancelled along with the view model.
 */
package io.dranotro.home.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import io.dranotro.model.menu.LocalizablePrice
import io.dranotro.repositories.ConsumerProfileRepository
import io.dranotro.repositories.MeRepository
import io.dranotro.repositories.RegularHauntRepository
import io.dranotro.repositories.StoresRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class HomeBalanceViewModel @Inject constructor(
    private val meRepository: MeRepository,
    consumerProfileRepository: ConsumerProfileRepository,
    private val regularHauntRepository: RegularHauntRepository,
    private val storesRepository: StoresRepository,
) : ViewModel() {

    /**
     * WhileSubscribed with no timeout stops collecting upstream as soon as the last collector
     * leaves, and the flow reads false until MeRepository emits.
     */
    private val loggedIn: StateFlow<Boolean> =
        meRepository.loggedIn
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(),
                initialValue = false,
            )
    private val balance: Flow<LocalizablePrice> = consumerProfileRepository.balance
    private val hasLinkedCard: Flow<Boolean> = consumerProfileRepository.hasLinkedCard
    private val _showBalance = MutableStateFlow<Boolean>(false)
    private val showsBalance: StateFlow<Boolean> = _showBalance.asStateFlow()

    /**
     * Runs once per view model instance, so the flag is set when the view model is built rather
     * than each time a new collector subscribes.
     */
    init {
        viewModelScope.launch { evaluateBalance() }
    }

    private suspend fun evaluateBalance() {
        _showBalance.value = false
        _showBalance.value = true
    }
}
