/*
 * Pushes the Me from an update event, which may be null, into the repository's _me flow after
 * logging its unlocked store ids.
 */
package io.dranotro.repositories

import com.dranotro.android.utils.otto.MeUpdateEvent
import io.dranotro.log.L

class MeRepositoryUpdateMe(
    private val event: MeUpdateEvent,
    private val repository: MeRepository
) {
    suspend operator fun invoke() {
        L.i("Updated Me in Flow with UnlockedStoreIds: ${event.Me?.UserInfo?.UnlockedStoreIds ?: emptySet<Long>()}")
        repository._me.emit(event.Me)
    }
}
