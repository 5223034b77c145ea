package io.dranotro.model.menu.preorder

import android.content.res.Resources
import com.dranotro.android.R
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import io.dranotro.model.menu.LocalizablePrice

/**
 * A reward on a preorder line: points collected towards a reward (key type 0, full once
 * CollectedPoints reach TotalPoints) or a value granted (type 1).
 */
@IgnoreExtraProperties
data class Reward(
    @get:PropertyName("Key") val key: Key = Key(),
    @get:PropertyName("Name") val name: String? = null,
    @get:PropertyName("TotalPoints") val totalPoints: Int? = null,
    @get:PropertyName("CollectedPoints") val collectedPoints: Int? = null,
    @get:PropertyName("NewPoints") val newPoints: Int? = null,
    @get:PropertyName("RewardGrossValueLocalizable") val rewardGrossValueLocalizable: LocalizablePrice? = null,
) {
    @IgnoreExtraProperties
    data class Key(
        @get:PropertyName("Type") val type: Int = -1,
        @get:PropertyName("Id") val id: Long = -1,
    )

    @Exclude
    fun isFull(): Boolean = totalPoints != null && (collectedPoints ?: 0) >= totalPoints

    /** Null when the reward has neither a value nor points to tell of. */
    fun getDescription(resources: Resources): String? = getDescription(resources, false).ifEmpty { null }

    /** What the reward is worth, after its name unless short. */
    fun getDescription(resources: Resources, short: Boolean): String {
        val worth = when {
            rewardGrossValueLocalizable != null -> rewardGrossValueLocalizable.format()
            totalPoints != null -> resources.getString(R.string.reward_points_d_d, collectedPoints ?: 0, totalPoints)
            else -> ""
        }
        return if (short || name.isNullOrEmpty() || worth.isEmpty()) worth else resources.getString(R.string.reward_s_s, name, worth)
    }
}
