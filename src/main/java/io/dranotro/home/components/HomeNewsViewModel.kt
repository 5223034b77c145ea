/*
 * Supplies the home news section. It follows the regular store id and, for each id, switches to
 * the content ids tagged "homenews" for that store plus global content, or for global content only
 * when there is no store. It also opens a tapped news item, either by jumping to the item it
 * references from the hosting activity or by opening ContentFragment with the item parcelled.
 */
package io.dranotro.home.components

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.dranotro.android.utils.backend.content.ContentItem
import io.dranotro.common.openFromCompose
import io.dranotro.content.ContentFragment
import io.dranotro.content.jumpToReference
import io.dranotro.firebase.ContentSubscriber
import io.dranotro.model.content.TagContentItemIds
import io.dranotro.repositories.ContentRepository
import io.dranotro.repositories.RegularHauntRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import org.parceler.Parcels

@HiltViewModel
class HomeNewsViewModel @Inject constructor(
    regularHauntRepository: RegularHauntRepository,
    private val contentRepository : ContentRepository,
) :
    ViewModel() {
    /**
     * flatMapLatest drops the previous store's content flow whenever the store id changes; Eagerly
     * starts collecting at construction, and null stands for not yet loaded.
     */
    val tagContentItemIds: StateFlow<TagContentItemIds?> = regularHauntRepository
        .storeId
        .flatMapLatest { storeId ->
            contentItemIdsFlow(storeId)
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun openNewsItem(context: Context, item: ContentItem) {

        if (item.JumpToReferencedItem) {
            // Unwrap context wrappers until the hosting activity is reached
            var activity: Context = context
            // Each pass peels off one wrapper; if a context that is neither a wrapper nor a
            // FragmentActivity is reached, requireNotNull throws IllegalArgumentException.
            while (activity !is FragmentActivity) {
                activity = requireNotNull(activity as? ContextWrapper).baseContext
            }

            item.jumpToReference(activity)
        } else {
            context.openFromCompose(ContentFragment::class) {
                // The item is wrapped with Parceler and stored under this argument key.
                putParcelable("io.dranotro.ITEM", Parcels.wrap(item))
            }
        }
    }

    private fun contentItemIdsFlow(storeId: Long?): Flow<TagContentItemIds?> {
        // The subscriber types are spread as varargs: a storeId of 42 gives Store(42) and Global,
        // while a null storeId gives Global alone.
        return contentRepository.contentItemIdsFlow(
            "homenews",
            *if (storeId != null)
                arrayOf(ContentSubscriber.Type.Store(storeId), ContentSubscriber.Type.Global)
            else
                arrayOf(ContentSubscriber.Type.Global)
        )
    }
}
