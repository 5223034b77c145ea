package io.dranotro.menu.preorder

import android.app.Activity
import io.dranotro.model.profile.ConsumerProfile
import kotlinx.coroutines.flow.FlowCollector

/**
 * Closes [activity] once the profile no longer locks the app for the unpaid preorder
 * [preorderId] (lock type 3), that is once it is paid.
 */
class PreorderCollector(
    private val preorderId: Long,
    private val activity: Activity,
) : FlowCollector<ConsumerProfile> {
    override suspend fun emit(value: ConsumerProfile) {
        if (value.getLockedFeatureOrNull(UNPAID_BASKET)?.PreorderIds?.contains(preorderId) != true) activity.finish()
    }

    private companion object {
        const val UNPAID_BASKET = 3
    }
}
