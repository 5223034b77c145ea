/*
 * Exposes the user's regular store id and menu id as two flows, each read from RegularHaunt.
 */
package io.dranotro.repositories

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.dranotro.common.RegularHaunt
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The user's regular store and menu ([RegularHaunt]), each as it changes. */
@Singleton
class RegularHauntRepository @Inject constructor(@ApplicationContext context: Context) {
    /**
     * distinctUntilChanged drops repeated values, so a change to the menu alone emits nothing
     * here. menuId below works the same way for store changes.
     */
    val storeId: Flow<Long?> = RegularHaunt.get(context).map { it.storeId }.distinctUntilChanged()

    val menuId: Flow<Long?> = RegularHaunt.get(context).map { it.menuId }.distinctUntilChanged()
}
