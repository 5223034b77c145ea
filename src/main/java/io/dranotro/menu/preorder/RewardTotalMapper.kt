/*
 * Maps a preorder product to the sum of its rewards, or to null when the product has no reward
 * list.
 */
package io.dranotro.menu.preorder

import io.dranotro.model.menu.LocalizablePrice
import io.dranotro.model.menu.preorder.PreorderProduct
import io.dranotro.model.menu.preorder.sum

object RewardTotalMapper : Function1<PreorderProduct, LocalizablePrice?> {
    override fun invoke(product: PreorderProduct): LocalizablePrice? {
        return product.rewards?.sum()
    }
}
