/*
 * Function object that writes a content item's title and link URL into a Bundle under fixed string
 * keys.
 */
package io.dranotro.info

import android.os.Bundle
import com.dranotro.android.utils.backend.content.ContentItem

class BrowserBundle(private val item: ContentItem) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("com.dranotro.android.TITLE", item.Title)
        bundle.putString("com.dranotro.android.URL", item.LinkUrl)
    }
}
