/*
 * Reads content data from localized Firebase collections and opens legal pages. contentItemIdsFlow
 * wraps a ContentSubscriber callback in a cold flow, so each collection creates its own
 * subscriber, which is disposed when collection stops. The two suspend loaders run one-shot
 * queries and map the first matching document, or return null when nothing matches. The legal
 * openers pass this repository to LegalManager.
 */
package io.dranotro.repositories

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.utils.backend.content.ContentItem
import io.dranotro.firebase.ContentSubscriber
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.info.LegalManager
import io.dranotro.log.L
import io.dranotro.model.content.TagContentItemIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

class ContentRepository(
    private val context: Context,
    private val coroutineScope: CoroutineScope
) {
    fun contentItemIdsFlow(functionFilter: String, vararg types: ContentSubscriber.Type): Flow<TagContentItemIds?> =
        callbackFlow<TagContentItemIds?> {
            val subscriber =
                ContentSubscriber(context, functionFilter, *types, coroutineScope = coroutineScope) {
                    L.i("Received ${it?.contentItems?.size} ContentItems for FunctionFilter $functionFilter")
                    // trySend does not suspend, so when the flow's buffer is full the update is
                    // dropped rather than blocking the subscriber callback.
                    trySend(it)
                }
            // Keeps the flow open until the collector cancels; if the block returned without
            // awaitClose, callbackFlow would throw an IllegalStateException.
            awaitClose {
                L.i("Closing Subscriber: $functionFilter")
                subscriber.dispose()
            }
        }

    /**
     * A document qualifies when its FunctionFilters array contains any one of the given filters,
     * and limit(1) fetches at most one document.
     */
    suspend fun loadTagContentFor(functionFilter: Array<String>): TagContentItemIds? =
        FirebaseUtils.localized(context)
            .collection("GlobalTagContentItemIds")
            .whereArrayContainsAny("FunctionFilters", functionFilter.asList())
            .limit(1)
            .get()
            .await()
            .documents
            .firstOrNull()
            ?.toObject(TagContentItemIds::class.java)

    // Queried by the `ContentId` field instead of the document id
    suspend fun loadContentById(id: Long): ContentItem? =
        FirebaseUtils.localized(context)
            .collection("ContentItems")
            .whereEqualTo("ContentId", id)
            .get()
            .await()
            .documents
            .firstOrNull()
            ?.toObject(ContentItem::class.java)

    suspend fun openPrivacyPolicy(activity: FragmentActivity) =
        LegalManager.openActivity(activity, this, LegalManager.LegalType.PRIVACY_POLICY)

    suspend fun openTermsOfUse(activity: FragmentActivity) =
        LegalManager.openActivity(activity, this, LegalManager.LegalType.TERMS_OF_USE)
}
