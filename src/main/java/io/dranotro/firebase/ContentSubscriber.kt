/*
 * Merges one Firestore snapshot listener per requested Type into a single callback, with the order
 * of the types as priority. Each inner subscriber launches a coroutine that picks the collection
 * path for its Type and queries at most one document whose FunctionFilters array contains the
 * filter. The outer class stores each result in the slot at that type's position and re-emits the
 * first non-null slot. Callers stop every listener through dispose.
 */
package io.dranotro.firebase

import android.content.Context
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.toObject
import io.dranotro.log.L
import io.dranotro.model.content.TagContentItemIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Subscribes to Firestore content documents filtered by function type
 * and entity context (global, menu, or store).
 *
 * Emits the first available [TagContentItemIds] in the order of the given types via
 * [onContentItemsLoaded] — filters out hidden items and yields null if no visible items remain.
 */
class ContentSubscriber @JvmOverloads constructor(
    context: Context,
    functionFilter: String,
    vararg types: Type,
    coroutineScope: CoroutineScope = GlobalScope,
    private val onContentItemsLoaded: (TagContentItemIds?) -> Unit
) {

    /**
     * Slot i holds the latest result for types[i], and a null slot lets lower-priority types show
     * through. Example: with types (Store, Global), Store reports null and Global reports X, so
     * the callback gets X; when Store later reports Y, it gets Y.
     */
    private val contents: Array<TagContentItemIds?> = arrayOfNulls(types.size)
    private val contentSubscribers: List<FirestoreContentSubscriber> = types.indices.map { index ->
        FirestoreContentSubscriber(context, functionFilter, types[index], coroutineScope) { content ->
            contents[index] = content
            // Every report from any type triggers the callback, even when the chosen result is
            // unchanged.
            onContentItemsLoaded(contents.firstNotNullOfOrNull { it })
        }
    }

    /**
     * Cancels each inner subscriber's pending launch and removes its registered listener.
     */
    fun dispose() {
        contentSubscribers.forEach { it.dispose() }
    }

    private class FirestoreContentSubscriber(
        private val context: Context,
        functionFilter: String,
        private val type: Type,
        coroutineScope: CoroutineScope,
        val onContentItemsLoaded: (TagContentItemIds?) -> Unit
    ) {

        private var registrationContentItems: ListenerRegistration? = null
        private var loading: Job? = null

        init {
            // The registration is assigned asynchronously, so it stays null until this coroutine
            // runs; dispose cancels it if it has not run yet.
            loading = coroutineScope.launch {
                try {
                    // Menu and Store put their id into a per-entity path, while Global uses one
                    // shared collection.
                    val databasePath = when(type) {
                        is Type.Store -> "Stores/${type.id}/TagContentItemIds"
                        is Type.Menu -> "Menus/${type.id}/TagContentItemIds"
                        Type.Global -> "GlobalTagContentItemIds"
                    }
                    registrationContentItems = FirebaseUtils
                        .localized(context)
                        .collection(databasePath)
                        .whereArrayContains("FunctionFilters", functionFilter)
                        .limit(1)
                        .addSnapshotListener(SnapshotWrapper(databasePath, onEvent = { snapshot ->
                            onContentItemsLoaded(snapshot
                                .documents
                                .firstOrNull()
                                ?.toObject<TagContentItemIds>()
                                ?.let { ids ->
                                    ids.copy(contentItems = ids.contentItems
                                        .filterNot { item -> item.IsHidden }
                                    )
                                }
                                ?.takeIf { ids -> ids.contentItems.isNotEmpty() }
                            )
                        }))
                } catch (e: Exception) {
                    // Failures while building the query are only logged, so this type's slot stays
                    // null and it never reports.
                    L.e("Could not load Tags / Content", e)
                }
            }
        }

        fun dispose() {
            loading?.cancel()
            registrationContentItems?.remove()
            // Clearing the field means a second dispose call skips remove.
            registrationContentItems = null
        }
    }

    sealed class Type {
        object Global : Type()
        class Menu(val id: Long): Type()
        class Store(val id: Long): Type()
    }
}
