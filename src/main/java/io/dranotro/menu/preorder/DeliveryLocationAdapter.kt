/*
 * Hint list adapter for delivery locations that uses each pair's Id as the item id and its Name as
 * the shown text.
 */
package io.dranotro.menu.preorder

import android.content.Context
import io.dranotro.common.adapters.HintListAdapter
import io.dranotro.model.IdNamePair

class DeliveryLocationAdapter(
    list: List<IdNamePair>,
    context: Context,
) : HintListAdapter<IdNamePair>(context, list) {
    override fun getItemId(item: IdNamePair) = item.Id
    override fun formatItem(item: IdNamePair) = item.Name
}
