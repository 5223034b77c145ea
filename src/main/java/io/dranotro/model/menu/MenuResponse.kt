package io.dranotro.model.menu

import android.content.Context
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.menu.orDefault
import io.dranotro.moshi.MoshiAdapters
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.Date

/**
 * A menu document: the days with their categories (or, for Type 3, one category tree built from
 * CategoryIds), what the screens show (DisplayOptions bits) and the preorder options. Times of day
 * and days travel as Dates (see MoshiAdapters).
 */
@IgnoreExtraProperties
data class MenuResponse(
    @get:PropertyName("Name") val name: String? = null,
    @get:PropertyName("Type") val type: Int = 0,
    @get:PropertyName("MenuCardId") val menuCardId: Long = -1,
    @get:PropertyName("StoreId") val storeId: Long = -1,
    @get:PropertyName("TimeZoneId") val timeZoneId: String = "UTC",
    @get:PropertyName("DisplayOptions") val displayOptions: Int = 0,
    @get:PropertyName("ComponentDisplayOptions") val componentDisplayOptions: Int = 0,
    @get:PropertyName("EmptyCategoryMessage") val emptyCategoryMessage: String = "",
    @get:PropertyName("IsFavoriteProductsEnabled") val isFavoriteProductsEnabled: Boolean = false,
    @get:PropertyName("Allergens") val allergens: List<AllergenMapping> = emptyList(),
    @get:PropertyName("Additives") val additives: List<Additive> = emptyList(),
    @get:PropertyName("DailyAllergensTime") val dailyAllergensTime: Date? = null,
    @get:PropertyName("DefaultDate") val defaultDateTime: Date? = null,
    @get:PropertyName("HasStock") val hasStock: Boolean = false,
    @get:PropertyName("HasDayDocs") val hasDayDocs: Boolean = false,
    @get:PropertyName("CategoryIds") val categoryIds: List<Long> = emptyList(),
    @get:PropertyName("Days") val days: List<Day> = emptyList(),
    @get:PropertyName("Preorder") val preorder: PreorderOptions? = null,
) {
    @IgnoreExtraProperties
    data class Additive(
        @get:PropertyName("Id") val id: Int = -1,
        @get:PropertyName("Name") val name: String? = null,
        @get:PropertyName("IconUrl") val iconUrl: String? = null,
    )

    @get:Exclude
    val zoneId: ZoneId get() = ZoneId.of(timeZoneId)

    /** From this time of day, the allergens of the day are given. */
    @get:Exclude
    val lDailyAllergensTime: LocalTime? get() = with(MoshiAdapters) { dailyAllergensTime?.toLocalTime() }

    @get:Exclude
    val defaultDate: LocalDate? get() = defaultDateTime?.let { MoshiAdapters.toLocalDate(it) }

    /** The categories of the day; without a date, of the menu's default day (see orDefault). */
    @Exclude
    fun getCategories(date: LocalDate?): List<Category>? =
        date.orDefault(this).let { wanted -> days.firstOrNull { MoshiAdapters.toLocalDate(it.date) == wanted } }?.categories

    /** Searches the day's categories and their sub-categories. */
    @Exclude
    fun findCategory(date: LocalDate?, id: Long): Category? {
        fun List<Category>.find(): Category? = firstNotNullOfOrNull { if (it.id == id) it else it.categories.find() }
        return getCategories(date)?.find()
    }

    /** False while the allergens of date are not yet given (before DailyAllergensTime on that day). */
    @Exclude
    fun showDailyAllergens(date: LocalDate): Boolean =
        lDailyAllergensTime?.let { !LocalDateTime.now(zoneId).isBefore(date.atTime(it)) } != false

    /**
     * Whether product can be preordered for date: the menu takes preorders for the category, the
     * day is open for preorders, the user is signed in where that is required, and a given slot
     * can still be chosen.
     */
    @Exclude
    fun showPreorder(context: Context, consumerProfileManager: ConsumerProfileManager, date: LocalDate?, category: Category, product: Product, slot: Slot? = null): Boolean {
        val preorder = preorder ?: return false
        if (date == null) return false
        if (preorder.CategoryIds?.contains(category.id) == false) return false
        if (preorder.IsRegistrationRequired && consumerProfileManager.current.value == null) return false
        val open = when {
            preorder.OpenEndMode != null -> preorder.getOpenEndRange(zoneId)?.contains(date) == true
            preorder.WeekMode != null -> LocalDateTime.now(zoneId) in preorder.getWeekToWeekRange(date)
            else -> !date.isBefore(LocalDate.now(zoneId))
        }
        return open && (slot == null || slot.isSelectable(zoneId, date, preorder.TimeBufferInMinutes))
    }
}
