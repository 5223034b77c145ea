package io.dranotro.repositories

import android.content.Context
import com.dranotro.android.utils.backend.content.Me
import com.dranotro.android.utils.otto.MeUpdateEvent
import com.squareup.otto.Subscribe
import dagger.hilt.android.qualifiers.ApplicationContext
import io.dranotro.bus
import io.dranotro.common.backend
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The logged-in user's profile from the backend: the one kept at the last login or refresh, then
 * each one a [MeUpdateEvent] brings (null after a logout).
 */
@Singleton
class MeRepository @Inject constructor(@ApplicationContext context: Context) {
    internal val _me = MutableSharedFlow<Me?>(replay = 1).apply { tryEmit(context.backend.cachedMe) }
    private val scope = MainScope()

    val loggedIn: Flow<Boolean> = _me.map { it != null }

    val unlockedStoreIds: Flow<Set<Long>> = flow { _me.collect(MeRepositoryMapCollector<Me?>(this)) }

    init {
        bus.register(this)
    }

    @Subscribe
    fun updateMe(event: MeUpdateEvent) {
        scope.launch { MeRepositoryUpdateMe(event, this@MeRepository)() }
    }
}
