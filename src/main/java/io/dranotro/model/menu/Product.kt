package io.dranotro.model.menu

import android.content.Context
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.moshi.MoshiAdapters
import java.time.LocalTime
import java.time.ZoneId
import java.util.Date

/**
 * A product of a menu, or a component of one. Allergens, traces and additives are ids; allergens
 * 0 and 7 have sub-allergens. A component's Quantity is what the product comes with; its
 * customQuantity is what the user chose. VisibleFrom and VisibleTill carry times of day.
 */
@IgnoreExtraProperties
data class Product(
    @get:PropertyName("Id") val id: Long = -1,
    @get:PropertyName("Name") val name: String = "",
    @get:PropertyName("Description") val description: String? = null,
    @get:PropertyName("PictureUrl") val pictureUrl: String? = null,
    @get:PropertyName("Ingredients") val ingredients: String? = null,
    @get:PropertyName("InfoUrl") val infoUrl: String? = null,
    @get:PropertyName("LabelGroups") val labelGroups: List<LabelGroup>? = null,
    @get:PropertyName("AmpelState") val ampelState: Int? = null,
    @get:PropertyName("IsSoldOut") val isSoldOut: Boolean = false,
    @get:PropertyName("Allergens") val allergens: List<Int>? = null,
    @get:PropertyName("SubAllergens0") val subAllergens0: List<Int>? = null,
    @get:PropertyName("SubAllergens7") val subAllergens7: List<Int>? = null,
    @get:PropertyName("Traces") val traces: List<Int>? = null,
    @get:PropertyName("SubTraces0") val subTraces0: List<Int>? = null,
    @get:PropertyName("SubTraces7") val subTraces7: List<Int>? = null,
    @get:PropertyName("Additives") val additives: List<Int>? = null,
    @get:PropertyName("Prices") val prices: List<Price>? = null,
    @get:PropertyName("ComponentGroups") val componentGroups: List<ProductComponentGroup>? = null,
    @get:PropertyName("Quantity") val quantity: Int = 0,
    @get:PropertyName("PreorderSettings") val preorderSettings: PreorderSettings? = null,
    @get:PropertyName("VisibleFrom") val visibleFrom: Date? = null,
    @get:PropertyName("VisibleTill") val visibleTill: Date? = null,
) {
    /** A price for the consumers of one price tag, e.g. students. */
    @IgnoreExtraProperties
    data class Price(
        @get:PropertyName("PriceTagId") val priceTagId: Long? = null,
        @get:PropertyName("Label") val label: String? = null,
        @get:PropertyName("Price") val price: LocalizablePrice = LocalizablePrice(),
    ) {
        fun format() = price.format()
    }

    /** Labels of one kind (e.g. seals), shown on their own screen. */
    @IgnoreExtraProperties
    data class LabelGroup(
        @get:PropertyName("Name") val name: String? = null,
        @get:PropertyName("Labels") val labels: List<String>? = null,
    )

    @get:Exclude @set:Exclude
    var customQuantity: Int = quantity

    @get:Exclude
    val allComponents: List<Product>? get() = componentGroups?.flatMap { it.components }

    @Exclude
    fun isVisible(zoneId: ZoneId): Boolean {
        val now = LocalTime.now(zoneId)
        return with(MoshiAdapters) {
            visibleFrom?.toLocalTime()?.let { now >= it } != false && visibleTill?.toLocalTime()?.let { now < it } != false
        }
    }

    @Exclude
    fun getPrices(context: Context, consumerProfileManager: ConsumerProfileManager, preorderOptions: PreorderOptions?): List<Price> =
        prices.orEmpty()

    /** The price of the preorder's price tag, else the first one. */
    @Exclude
    fun getPrice(context: Context, consumerProfileManager: ConsumerProfileManager, preorderOptions: PreorderOptions?): LocalizablePrice? {
        val prices = getPrices(context, consumerProfileManager, preorderOptions)
        return (prices.firstOrNull { it.priceTagId == preorderOptions?.PriceTagId } ?: prices.firstOrNull())?.price
    }

    /** The price with the chosen components of the optional groups. */
    @Exclude
    fun getCustomPrice(context: Context, consumerProfileManager: ConsumerProfileManager, preorderOptions: PreorderOptions?): LocalizablePrice? =
        getPrice(context, consumerProfileManager, preorderOptions)?.plus(
            componentGroups.orEmpty().filter { it.isOptional }.flatMap { it.components }
                .sum { it.getPrice(context, consumerProfileManager, preorderOptions)?.times(it.customQuantity) }
        )

    @Exclude
    fun isFavorite(consumerProfileManager: ConsumerProfileManager, storeId: Long): Boolean =
        consumerProfileManager.current.value?.favoriteProductIds?.get(storeId.toString())?.contains(id) == true

    /** Components can be chosen only where the menu's preorder allows it. */
    @Exclude
    fun hasOptionalComponentGroup(menu: MenuResponse): Boolean =
        menu.preorder?.IsComponentPreorderAllowed == true && componentGroups.orEmpty().any { it.isOptional }

    override fun toString() = name
}
