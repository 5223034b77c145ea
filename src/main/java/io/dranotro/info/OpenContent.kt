/*
 * Opens ContentFragment for a content item, passing the whole item as a parcelable argument.
 */
package io.dranotro.info

import androidx.fragment.app.FragmentActivity
import com.dranotro.android.utils.backend.content.ContentItem
import io.dranotro.common.openFragment
import io.dranotro.content.ContentFragment

inline fun openContent(activity: FragmentActivity, item: ContentItem) {
    val bundle = ContentBundle(item)
    // The lambda hands its receiver bundle to ContentBundle, which stores the item.
    activity.openFragment(ContentFragment::class) { bundle(this) }
}
