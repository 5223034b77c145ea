/*
 * Checks that sum() adds every set rewardGrossValueLocalizable and skips nulls (150 + 50 = 200
 * GBP), and that an empty list sums to LocalizablePrice.EMPTY.
 */
package io.dranotro.model.menu.preorder

import io.dranotro.model.menu.LocalizablePrice
import org.junit.Assert.assertEquals
import org.junit.Test

class RewardsTest {
    @Test
    fun sumAddsTheValuesThatAreSet() {
        val rewards = listOf(150L, null, 50L).map { amount -> Reward(rewardGrossValueLocalizable = amount?.let { LocalizablePrice(it, "GBP") }) }
        assertEquals(LocalizablePrice(200, "GBP"), rewards.sum())
        assertEquals(LocalizablePrice.EMPTY, emptyList<Reward>().sum())
    }
}
