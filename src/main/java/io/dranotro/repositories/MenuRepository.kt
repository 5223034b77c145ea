/*
 * Turns MenuSubscriber callbacks into a Flow of HomeMenuResult for one menu id and date: each
 * collection creates its own subscriber, maps each callback to SingleMenu or MenuNotFound, and
 * disposes the subscriber when collection ends.
 */
package io.dranotro.repositories

import android.content.Context
import io.dranotro.firebase.MenuSubscriber
import io.dranotro.log.L
import io.dranotro.model.menu.MenuResponse
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext

class MenuRepository(
    private val context: Context
) {
    sealed interface HomeMenuResult {
        object Loading : HomeMenuResult
        data class SingleMenu(val menu: MenuResponse) : HomeMenuResult
        object MenuFail : HomeMenuResult
        object MenuNotFound : HomeMenuResult
    }

    fun menuFlow(menuId: Long?, date: LocalDate): Flow<HomeMenuResult> = callbackFlow {
        var subscriber: MenuSubscriber? = null
        // Null, zero or negative ids never create a subscriber, so the flow emits MenuNotFound
        // once and then just waits to close.
        if (menuId == null || menuId <= 0) {
            trySend(HomeMenuResult.MenuNotFound)
        } else {
            try {
                // An exception while constructing on the IO dispatcher becomes one MenuFail
                // emission and leaves subscriber null.
                subscriber = withContext(Dispatchers.IO) {
                    MenuSubscriber(context, menuId, date) {_, menu ->
                        if (menu != null) {
                            L.i("Fetched Menu $menuId on $date")
                            trySend(HomeMenuResult.SingleMenu(menu))
                        } else {
                            L.i("Could not find Menu $menuId on $date")
                            trySend(HomeMenuResult.MenuNotFound)
                        }
                    }
                }

            } catch (ex: Exception) {
                L.e("Error fetching MenuData", ex)
                trySend(HomeMenuResult.MenuFail)
            }
        }
        // Keeps the flow open for later callbacks, and on close disposes the subscriber only if
        // one was created.
        awaitClose { subscriber?.dispose()}
    }
}
