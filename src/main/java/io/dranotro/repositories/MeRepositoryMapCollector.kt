/*
 * Maps each emitted Me to its set of unlocked store ids and logs it, emitting an empty set when Me
 * or its UserInfo is null.
 */
package io.dranotro.repositories

import com.dranotro.android.utils.backend.content.Me
import io.dranotro.log.L
import kotlinx.coroutines.flow.FlowCollector

class MeRepositoryMapCollector<T>(private val collector: FlowCollector<Set<Long>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        value as Me?
        L.i("UnlockedStoreIds Updated: ${value?.UserInfo?.UnlockedStoreIds ?: emptySet<Long>()}")
        collector.emit(value?.UserInfo?.UnlockedStoreIds ?: emptySet())
    }
}
