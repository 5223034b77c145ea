/*
 * Resolves an e-paper id into a product reference, loads that product's menu card for today and
 * adds the product to the basket, then opens the basket fragment. Each lookup that fails (link,
 * menu, product) shows a toast and stops. The menu subscriber disposes itself in a finally block,
 * so only its first menu delivery is handled.
 */
package io.dranotro.menu.preorder

import androidx.fragment.app.FragmentActivity

import com.dranotro.android.R

import io.dranotro.common.backend
import io.dranotro.common.RegularHaunt
import io.dranotro.common.openFragment
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.firebase.MenuSubscriber
import io.dranotro.log.L
import io.dranotro.model.menu.EpaperProduct

import java.time.LocalDate

/**
 * DeepLink to add a product to the basket.
 */

internal suspend fun addToBasketLink(activity: FragmentActivity, id: String, consumerProfileManager: ConsumerProfileManager) {
    val backend = activity.backend
    // A missing response body is treated as an unknown link.
    val eproduct: EpaperProduct? = backend.api.resolveEpaperId(id).body()
    if (eproduct == null) {
        ProductLink.toast(activity, R.string.epaper_unknown_link)
        return
    }

    // The date is taken once so the same day is used for the subscription, the category lookup and
    // the basket entry.
    val date = LocalDate.now()
    MenuSubscriber(activity, eproduct.menuCardId, date, true, true) { subscriber, menu ->
        try {
            if (menu == null) {
                ProductLink.toast(activity, R.string.epaper_unknown_menu)
                return@MenuSubscriber
            }

            // The store and menu card are saved as the regular haunt before the login and product
            // checks, so they stay saved even if those checks stop the flow.
            RegularHaunt.setBlocking(activity, eproduct.storeId, eproduct.menuCardId)

            if (ProductLink.isLoginNeeded(backend.cachedMe, menu.preorder)) {
                ProductLink.presentLoginAlert(activity)
                return@MenuSubscriber
            }

            // menuItemIndex is 1-based
            val product = menu.getCategories(date)?.find { it.id == eproduct.menuCategoryDescriptorId }
                ?.products?.getOrNull(eproduct.menuItemIndex.toInt() - 1)
            // For example, menuItemIndex 3 selects list position 2, while index 0 or one past the
            // list size gives null through getOrNull and lands here.
            if (product == null) {
                ProductLink.toast(activity, R.string.epaper_unknown_product)
                return@MenuSubscriber
            }
            L.d("ProductLink: Increase Quantity for ${product.id}")
            Basket.addProduct(activity, consumerProfileManager, menu, date, eproduct.menuCategoryDescriptorId, product) {
                openFragment(activity, BasketFragment::class)
            }
        } finally {
            // Disposing in finally ends the subscription after this callback on every return path,
            // including the early ones.
            subscriber.dispose()
        }
    }
}
