/*
 * Turns the regular haunt's store and menu ids into a shared StateFlow of menu results, and offers
 * two actions for the UI. openMenu navigates the hosting activity to the menu screen, and
 * selectMenu shows a selection dialog that reports failures as toasts.
 */
package io.dranotro.home.menu

import android.content.Context
import android.content.ContextWrapper
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.dranotro.android.R
import io.dranotro.common.forceRemoveBottomSheet
import io.dranotro.common.getUserFriendlyMessage
import io.dranotro.common.openFromCompose
import io.dranotro.menu.MenuFragment
import io.dranotro.menu.MenuSelector
import io.dranotro.model.menu.MenuMeta
import io.dranotro.model.menu.Slot
import io.dranotro.repositories.MenuRepository
import io.dranotro.repositories.RegularHauntRepository
import io.dranotro.repositories.StoresRepository
import java.time.LocalDate
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class HomeMenuViewModel @Inject constructor(
    regularHauntRepository: RegularHauntRepository,
    private val storesRepository: StoresRepository,
    private val menuRepository: MenuRepository
) : ViewModel() {

    /**
     * combine emits a pair whenever either id changes, and flatMapLatest cancels the previous
     * menuFlow and starts one for the menu id with today's date read at that moment. stateIn keeps
     * the upstream running for 5000 ms after the last subscriber leaves and starts from Loading.
     */
    val menusResponse: StateFlow<MenuRepository.HomeMenuResult> =
        combine(regularHauntRepository.storeId, regularHauntRepository.menuId) { storeId, menuId ->
            storeId to menuId
        }
            .flatMapLatest { (storeId, menuId) ->
                menuRepository.menuFlow(menuId, LocalDate.now())
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = MenuRepository.HomeMenuResult.Loading
            )

    fun openMenu(context: Context, id: Long = 0,
                 date: LocalDate? = null, slot: Slot? = null
    ) {
        // unwrap the context until the hosting activity is reached
        var activity: Context = context
        // Walks the ContextWrapper chain by baseContext until an AppCompatActivity is found;
        // requireNotNull throws if a context in the chain is neither.
        while (activity !is AppCompatActivity) {
            activity = requireNotNull(activity as? ContextWrapper).baseContext
        }
        // Opens MenuFragment with the menu drawer item marked active, passing the id, date and
        // preorder slot as MenuMeta in its arguments.
        activity.openFromCompose(MenuFragment::class, activeBottombarItem = R.id.drawer_item_menu) {
            putParcelable("com.dranotro.android.MENU_META", MenuMeta(id, date, preorderSlot = slot))
        }
        activity.forceRemoveBottomSheet()
    }

    fun selectMenu(context: Context) {
        // The callback receives each dialog outcome. Only Error and NoMenus give feedback here, as
        // long toasts, while a selection or a cancel is left alone.
        MenuSelector(context, viewModelScope) {
            when(it) {
                is MenuSelector.Result.Error -> {
                    Toast.makeText(context, it.throwable.getUserFriendlyMessage(context.resources),
                        Toast.LENGTH_LONG).show()
                }
                MenuSelector.Result.NoMenus -> {
                    Toast.makeText(context, R.string.menu_empty_text, Toast.LENGTH_LONG).show()
                }
                is MenuSelector.Result.MenuSelected -> {
                    // ignore
                }
                MenuSelector.Result.Cancel -> {
                    // ignore
                }
            }
        }.showDialog()
    }
}
