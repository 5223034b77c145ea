/*
 * Reduces reward lists per key and builds summaries from them. Rewards are grouped by key, and the
 * key's type decides what happens. Type 1 merges the group into one reward. Type 0 merges the full
 * rewards and keeps the single best partial one. Other types leave the group unchanged.
 */
package io.dranotro.model.menu.preorder

import android.content.res.Resources

import io.dranotro.model.menu.LocalizablePrice
import io.dranotro.model.menu.sum

private fun List<Reward>.mergeIntoFirst(): Reward? = firstOrNull()?.let { reward ->
    val rewardGrossValueLocalizable = sum()
    // Null points count as Int.MIN_VALUE, so they never win the max. Example: [null, 5] gives 5,
    // and an all-null group stays null.
    val collectedPoints = if (any { it.collectedPoints != null }) maxOf { it.collectedPoints ?: Int.MIN_VALUE } else null
    val newPoints = if (any { it.newPoints != null }) sumOf { it.newPoints ?: 0 } else null

    // The merged reward keeps every other field of the first one.
    reward.copy(
        rewardGrossValueLocalizable = rewardGrossValueLocalizable,
        collectedPoints = collectedPoints,
        newPoints = newPoints
    )
}

fun List<Reward>.aggregate(aggregateAligned: Boolean = true): List<Reward> =
    groupBy { it.key }.flatMap { (key, rewards) ->
        when(key.type) {
            // Full rewards are collapsed, of the rest only the one with the most points is kept
            0 -> rewards.partition { it.isFull() }.let { (full, remainder) ->
                full.collapseRewards(aggregateAligned) + listOfNotNull(remainder.maxByOrNull { it.totalPoints ?: 0 }) }
            1 -> rewards.collapseRewards(aggregateAligned)
            else -> rewards
        }
    }

private fun List<Reward>.collapseRewards(aggregateAligned: Boolean): List<Reward> =
    if (aggregateAligned) listOfNotNull(mergeIntoFirst()) else this

/**
 * Several rewards are joined with the default ", " separator, and each is asked for its
 * description with the flag set to true.
 */
fun List<Reward>.getDescription(resources: Resources): String? = when(size){
    0 -> null
    1 -> single().getDescription(resources)
    else -> joinToString { it.getDescription(resources, true) }
}
fun List<Reward>.sum(): LocalizablePrice = sum { it.rewardGrossValueLocalizable }
