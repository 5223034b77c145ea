/*
 * Spinner adapter over custom options that uses the platform's simple spinner layouts for both the
 * closed item and the drop-down rows.
 */
package io.dranotro.menu.preorder

import android.content.Context
import com.dranotro.android.utils.backend.content.CustomOption
import io.dranotro.common.adapters.ArrayAdapter

class OptionSpinnerAdapter(
    context: Context,
    options: Array<CustomOption>,
) : ArrayAdapter<CustomOption>(
    context,
    android.R.layout.simple_spinner_item,
    options,
    android.R.layout.simple_spinner_dropdown_item
) {
    /**
     * Reports the option's own Id as the item id, instead of its position.
     */
    override fun getItemId(position: Int) = getItem(position).Id
}
