/*
 * Predicate that matches the option whose Id equals the last delivery option id; with no last id,
 * nothing matches.
 */
package io.dranotro.menu.preorder

import io.dranotro.model.menu.DeliveryOption

class DeliveryOptionMatcher(
    private val lastDeliveryOptionId: Long?,
) : Function1<DeliveryOption, Boolean> {
    override fun invoke(option: DeliveryOption): Boolean {
        return lastDeliveryOptionId != null
                && option.Id == lastDeliveryOptionId
    }
}
