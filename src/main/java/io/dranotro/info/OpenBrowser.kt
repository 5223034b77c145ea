/*
 * Opens BrowserFragment for a content item, passing the item's title and URL as arguments.
 */
package io.dranotro.info

import androidx.fragment.app.FragmentActivity
import com.dranotro.android.utils.BrowserFragment
import com.dranotro.android.utils.backend.content.ContentItem
import io.dranotro.common.openFragment

inline fun openBrowser(activity: FragmentActivity, item: ContentItem) {
    val bundle = BrowserBundle(item)
    // The lambda hands its receiver bundle to BrowserBundle, which fills in the arguments.
    activity.openFragment(BrowserFragment::class) { bundle(this) }
}
