/*
 * Holds ContentItem helpers that act on an item's Type. jumpToReference maps each Type from 0 to 7
 * to one target: a link opened in the browser, or one of several fragments opened with arguments
 * taken from the item. Any other Type does nothing.
 */
package io.dranotro.content

import androidx.fragment.app.FragmentActivity
import com.dranotro.android.offers.OfferFragment
import com.dranotro.android.stores.StoreFragment
import com.dranotro.android.stores.SurveysFragment
import com.dranotro.android.utils.backend.content.ContentItem
import com.dranotro.android.utils.backend.content.NewsItem
import io.dranotro.account.EditFragment
import io.dranotro.common.backend
import io.dranotro.common.open
import io.dranotro.common.openFragment
import io.dranotro.menu.MenuFragment
import io.dranotro.model.menu.MenuMeta
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * This is null for a non-NewsItem, a null CustomReferencedItemId, or any value of 0 or below.
 * Callers pass it on as 0 in that case.
 */
val ContentItem.customReferencedItemId: Long?
    get() = (this as? NewsItem)?.CustomReferencedItemId?.takeIf { it > 0 }

fun ContentItem.jumpToReference(activity: FragmentActivity) {
    // Inside each openFragment block this refers to the argument Bundle, so the item's fields are
    // reached through this@jumpToReference. A missing ReferencedItemId is sent as 0.
    when (Type) {
        0 -> {
            this.GeneralNewsDetails?.linkUrl?.let {
                activity.open(it)
            }
        }
        1 -> {
            activity.openFragment(StoreFragment::class) {
                putLong(
                    "com.dranotro.android.STORE_ID",
                    this@jumpToReference.ReferencedItemId?.toLong() ?: 0
                )
            }
        }
        2 -> {
            // Types 2 and 3 both open OfferFragment and differ only in the key: a coupon id or a
            // bonus level id. Both send the same CUSTOM_ID.
            activity.openFragment(OfferFragment::class) {
                putLong(
                    "com.dranotro.android.COUPON_ID",
                    this@jumpToReference.ReferencedItemId?.toLong() ?: 0
                )
                putLong("com.dranotro.android.CUSTOM_ID", customReferencedItemId ?: 0)
            }
        }
        3 -> {
            activity.openFragment(OfferFragment::class) {
                putLong(
                    "com.dranotro.android.BONUS_LEVEL_ID",
                    this@jumpToReference.ReferencedItemId?.toLong() ?: 0
                )
                putLong("com.dranotro.android.CUSTOM_ID", customReferencedItemId ?: 0)
            }
        }
        4 -> {
            activity.openFragment(SurveysFragment::class) {
                putString("com.dranotro.android.TITLE", this@jumpToReference.SurveyDetails?.name)
                putLong(
                    "com.dranotro.android.SURVEY_ID",
                    this@jumpToReference.ReferencedItemId?.toLong() ?: 0
                )
            }
        }
        5 -> {
            // The userId query parameter is added to the registration URL, and any existing query
            // parameters are kept. If the URL does not parse as an HTTP URL, nothing is opened.
            this.EventDetails?.registrationUrl?.let {
                it.toHttpUrlOrNull()
                    ?.newBuilder()?.addQueryParameter(
                        "userId",
                        activity.backend.userId.toString()
                    )
                    ?.toString()
                    ?.let { url ->
                        activity.open(url)
                    }
            }
        }
        6 -> {
            // Only this type opens its fragment without arguments.
            activity.openFragment(EditFragment::class)
        }
        7 -> {
            activity.openFragment(MenuFragment::class) {
                putString("com.dranotro.android.TITLE", this@jumpToReference.MenuCardLinkText)
                // The menu id is wrapped in MenuMeta, which is sent as a Parcelable.
                putParcelable(
                    "com.dranotro.android.MENU_META",
                    MenuMeta(
                        this@jumpToReference.ReferencedItemId?.toLong() ?: 0
                    )
                )
            }
        }
        else -> {}
    }
}
