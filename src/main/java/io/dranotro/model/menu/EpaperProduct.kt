package io.dranotro.model.menu

import com.squareup.moshi.JsonClass

/** The menu item an e-paper link points at. */
@JsonClass(generateAdapter = true)
data class EpaperProduct(
    val storeId: Long,
    val menuCardId: Long,
    val menuCategoryDescriptorId: Long,
    val menuItemIndex: Long
)
