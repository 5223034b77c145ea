/*
 * Turns a Firestore document snapshot into a map of stock levels and hands that map to the basket
 * fragment.
 */
package io.dranotro.menu.preorder

import com.google.firebase.firestore.DocumentSnapshot
import io.dranotro.firebase.toMapWithValues
import io.dranotro.model.menu.StockLevel

class StockSnapshotHandler(
    private val fragment: BasketFragment,
) : Function1<DocumentSnapshot?, Unit> {
    override fun invoke(snapshot: DocumentSnapshot?) {
        // The !! throws if the snapshot is null.
        fragment.setStockLevels(toMapWithValues(snapshot!!, StockLevel::class.java))
    }
}
