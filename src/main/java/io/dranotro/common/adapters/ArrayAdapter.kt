package io.dranotro.common.adapters

import android.content.Context
import androidx.annotation.LayoutRes

/**
 * An [android.widget.ArrayAdapter] with its drop-down layout given at construction.
 */
open class ArrayAdapter<T>(
    context: Context,
    @LayoutRes resource: Int,
    objects: Array<T>,
    @LayoutRes dropDownResource: Int
) : android.widget.ArrayAdapter<T>(context, resource, objects) {
    init {
        setDropDownViewResource(dropDownResource)
    }
}
