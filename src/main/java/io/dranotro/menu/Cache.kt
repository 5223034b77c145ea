package io.dranotro.menu

import com.dranotro.android.utils.backend.content.Question

/** What the menu screens keep while the app runs. */
object Cache {
    /** The preorder survey of a menu card at a store, by (menuCardId, storeId). */
    val surveys: MutableMap<Pair<Long, Long>, Array<Question>> = mutableMapOf()
}
