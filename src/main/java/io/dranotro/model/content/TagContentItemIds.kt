package io.dranotro.model.content

import com.dranotro.android.utils.backend.content.ContentItem
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName

/** The content items that a tag (e.g. "homenews") shows, and how they rotate. */
@IgnoreExtraProperties
data class TagContentItemIds(
    @get:PropertyName("ContentItems") val contentItems: List<ContentItem> = emptyList(),
    @get:PropertyName("ContentHasDetails") val contentHasDetails: Boolean = false,
    @get:PropertyName("ContentRotationInterval") val contentRotationInterval: Long? = null,
)
