/*
 * Function object that stores a content item in a Bundle as a Parceler-wrapped parcelable.
 */
package io.dranotro.info

import android.os.Bundle
import com.dranotro.android.utils.backend.content.ContentItem
import org.parceler.Parcels

class ContentBundle(private val markdownItem: ContentItem) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putParcelable("io.dranotro.ITEM", Parcels.wrap<ContentItem>(markdownItem))
    }
}
