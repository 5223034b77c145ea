package io.dranotro.model.menu.preorder

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import io.dranotro.model.menu.LocalizablePrice
import io.dranotro.model.menu.PreorderSettings
import io.dranotro.model.menu.StockLevel
import io.dranotro.model.menu.sum
import io.dranotro.moshi.MoshiAdapters
import java.time.LocalDate

/**
 * A line of a basket or preorder: Quantity of a product (with its chosen components) for a Date
 * (its midnight UTC; none where the basket has global dates). The backend adds Rewards and Stock.
 */
@IgnoreExtraProperties
data class PreorderProduct(
    @get:PropertyName("Id") val id: Long = -1,
    @get:PropertyName("CategoryId") val categoryId: Long = -1,
    @get:PropertyName("Name") val name: String = "",
    @get:PropertyName("Price") val price: LocalizablePrice? = null,
    @get:PropertyName("Date") val date: Timestamp? = null,
    @get:PropertyName("ComponentGroups") val componentGroups: List<PreorderProductComponentGroup>? = null,
    @get:PropertyName("PreorderSettings") val preorderSettings: PreorderSettings? = null,
    @get:PropertyName("PositionId") val positionId: Long = 0,
    @get:PropertyName("Quantity") var quantity: Int = 0,
    @get:PropertyName("ReusablePackagingType") val reusablePackagingType: ReusablePackagingType? = null,
    @get:PropertyName("Rewards") val rewards: List<Reward>? = null,
    @get:PropertyName("Stock") val stock: List<Stock>? = null,
) : Comparable<PreorderProduct> {
    /** What is left of the product (Level), as the backend counts it for this line. */
    @IgnoreExtraProperties
    data class Stock(
        @get:PropertyName("Level") val level: Int = 0,
    )

    /** The quantity as loaded, to tell whether it was changed. */
    @get:Exclude
    val defaultQuantity: Int = quantity

    @get:Exclude
    val lDate: LocalDate? get() = date?.let { MoshiAdapters.toLocalDate(it.toDate()) }

    @get:Exclude
    val reusablePackagingTypeId: Long? get() = reusablePackagingType?.id ?: preorderSettings?.reusablePackagingTypeId

    /** Price and chosen components times Quantity; with includeRewards, less the rewards. */
    @Exclude
    fun getTotalPrice(includeRewards: Boolean = true): LocalizablePrice? = price?.let { unit ->
        val components = componentGroups.orEmpty().flatMap { it.components }.sum { it.price?.times(it.customQuantity) }
        (unit + components) * quantity - (if (includeRewards) rewards.orEmpty().sum() else null)
    }

    @Exclude
    fun getTotal(selector: (PreorderProduct) -> LocalizablePrice?): LocalizablePrice? = selector(this)

    /** The lowest stock level, as the per-day stock level of the old format. */
    @Exclude
    fun convertStockToV1(): StockLevel? = stock?.minOfOrNull { it.level }?.let { StockLevel(remaining = it) }

    /** By date, lines without one first, then in the order they were added. */
    override fun compareTo(other: PreorderProduct): Int = compareValuesBy(this, other, { it.lDate }, { it.positionId })
}
