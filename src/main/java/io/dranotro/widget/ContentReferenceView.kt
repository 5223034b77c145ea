/*
 * A button that, for a content item, either hides itself or shows a label and calls
 * jumpToReference when tapped. A row of the local news table is first mapped into a NewsItem and
 * then takes the same path as any other ContentItem.
 */
package io.dranotro.widget

import android.content.Context
import android.database.Cursor
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.R
import com.dranotro.android.utils.backend.content.ContentItem
import com.dranotro.android.utils.backend.content.NewsItem
import io.dranotro.content.jumpToReference

/**
 * A button to what a content item refers to (its Type: a link, store, offer, survey, event, the
 * profile or a menu); hidden when the item refers to nothing.
 */
class ContentReferenceView(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    /** A row of the local news table. */
    fun init(activity: FragmentActivity, cursor: Cursor) {
        // Gives null for an SQL NULL, so that case never reaches getLong.
        fun long(column: String) = cursor.getColumnIndexOrThrow(column).takeUnless { cursor.isNull(it) }?.let { cursor.getLong(it) }
        fun string(column: String) = cursor.getString(cursor.getColumnIndexOrThrow(column))
        init(activity, NewsItem().apply {
            Type = cursor.getInt(cursor.getColumnIndexOrThrow("type"))
            LinkUrl = string("link_url")
            GeneralNewsDetails = ContentItem.GeneralNewsDetails().also { it.linkUrl = LinkUrl }
            SurveyDetails = ContentItem.SurveyDetails().also { it.name = string("survey_name") }
            EventDetails = ContentItem.EventDetails().also { it.registrationUrl = string("registration_url") }
            MenuCardLinkText = string("menu_card_link_text")
            // The flag is stored as a number. Only values above zero count as true, and NULL
            // counts as false.
            JumpToReferencedItem = (long("jump_to_referenced_item") ?: 0) > 0
            ReferencedItemId = long("referenced_item_id")
            CustomReferencedItemId = long("custom_referenced_item_id")
        })
    }

    fun init(activity: FragmentActivity, item: ContentItem) {
        // Types 0 and 5 need a non-empty URL, and 6 always shows. The other types from 1 to 7 need
        // a referenced id, and types outside 0..7 hide the button. For example, Type 3 with a null
        // ReferencedItemId stays hidden.
        isVisible = when (item.Type) {
            0 -> !item.GeneralNewsDetails?.linkUrl.isNullOrEmpty()
            5 -> !item.EventDetails?.registrationUrl.isNullOrEmpty()
            6 -> true
            in 1..7 -> item.ReferencedItemId != null
            else -> false
        }
        if (!isVisible) return
        // Only type 7 may use its own MenuCardLinkText. Otherwise the label comes from
        // R.array.content_reference at index Type, which the check above keeps within 0..7.
        text = item.MenuCardLinkText?.takeIf { item.Type == 7 } ?: resources.getStringArray(R.array.content_reference)[item.Type]
        setOnClickListener { item.jumpToReference(activity) }
    }
}
