package io.dranotro.model.menu

import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import java.time.ZoneId

/** A menu category: its products and, by CategoryIds, its sub-categories. */
@IgnoreExtraProperties
data class Category(
    @get:PropertyName("Id") val id: Long = -1,
    @get:PropertyName("Name") val name: String = "",
    @get:PropertyName("PictureUrl") val pictureUrl: String? = null,
    @get:PropertyName("IsHidden") val isHidden: Boolean = false,
    @get:PropertyName("CategoryIds") val categoryIds: List<Long> = emptyList(),
    @get:PropertyName("Categories") val categories: List<Category> = emptyList(),
    @get:PropertyName("Products") val products: List<Product> = emptyList(),
) {
    /** The products shown now, at the local time of zoneId. */
    @Exclude
    fun getVisibleProducts(zoneId: ZoneId): List<Product> = products.filter { it.isVisible(zoneId) }

    override fun toString() = name
}
