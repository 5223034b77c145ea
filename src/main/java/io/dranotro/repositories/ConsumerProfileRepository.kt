package io.dranotro.repositories

import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.model.menu.LocalizablePrice
import io.dranotro.model.menu.orEmpty
import io.dranotro.model.profile.ConsumerProfile
import io.dranotro.model.profile.balance
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/** What the home screen shows of the signed-in user's profile document. */
@Singleton
class ConsumerProfileRepository @Inject constructor(consumerProfileManager: ConsumerProfileManager) {
    /** The first balance, zero without one. */
    val balance: Flow<LocalizablePrice> = consumerProfileManager.current.map { it.balance.orEmpty() }

    val hasLinkedCard: Flow<Boolean> = flow {
        consumerProfileManager.current.collect(ConsumerProfileRepositoryMapCollector<ConsumerProfile?>(this))
    }
}
