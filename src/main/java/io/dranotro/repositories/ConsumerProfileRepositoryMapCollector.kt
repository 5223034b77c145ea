/*
 * Maps each emitted consumer profile to a Boolean that says whether its first card carries a
 * non-empty token.
 */
package io.dranotro.repositories

import io.dranotro.model.profile.ConsumerProfile
import kotlinx.coroutines.flow.FlowCollector

class ConsumerProfileRepositoryMapCollector<T>(private val collector: FlowCollector<Boolean>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val consumerProfile = value as ConsumerProfile?
        val paymentToken = consumerProfile?.cards?.firstOrNull()?.token
        // A null profile, an empty card list and a null or empty token all emit false.
        collector.emit(!paymentToken.isNullOrEmpty())
    }
}
