/*
 * Exposes the home slider's content item ids as a state flow and opens a tapped item. An item
 * flagged to jump is handed to the hosting activity, found by walking the context chain; any other
 * item opens a content screen that gets the item as a wrapped parcelable argument.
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
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.parceler.Parcels

@HiltViewModel
class HomeSliderViewModel @Inject constructor(contentRepository: ContentRepository) : ViewModel() {

    /**
     * Holds null until the repository first emits. Upstream collection keeps running for 5 seconds
     * after the last collector leaves, so a brief gap such as a configuration change does not
     * restart it.
     */
    val tagContentItemIds: StateFlow<TagContentItemIds?> = contentRepository.contentItemIdsFlow(
        functionFilter = "homeslider",
        ContentSubscriber.Type.Global
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    fun openContentItem(context: Context, item: ContentItem) {
        if (item.JumpToReferencedItem) {
            // Unwrap the context chain until the hosting activity is reached
            var activity = context
            while (activity !is FragmentActivity) {
                // If a context in the chain is not a ContextWrapper before a FragmentActivity is
                // reached, this throws instead of looping.
                activity = requireNotNull(activity as? ContextWrapper)
                    .baseContext
            }
            item.jumpToReference(activity)
        } else {
            context.openFromCompose(ContentFragment::class) {
                putParcelable("io.dranotro.ITEM", Parcels.wrap(item))
            }
        }
    }
}
