/*
 * Predicate that matches the location whose Id equals the last delivery location id; with no last
 * id, nothing matches.
 */
package io.dranotro.menu.preorder

import io.dranotro.model.IdNamePair

class DeliveryLocationMatcher(
    private val lastDeliveryLocationId: Long?,
) : Function1<IdNamePair, Boolean> {
    override fun invoke(location: IdNamePair): Boolean {
        return lastDeliveryLocationId != null
                && location.Id == lastDeliveryLocationId
    }
}
