/*
 * Describes a menu's preorder settings as stored in Firestore, and works out from them which dates
 * or date-times a preorder may cover. The constructor properties are mapped by their Firestore
 * property names. The lazy local times and the range methods are marked excluded, so they are not
 * written back. getWeekToWeekRange builds a weekly window relative to a given date.
 * getOpenEndRange builds a day range counted from today in a given zone, optionally narrowed to
 * days that have a selectable Slot, and getOpenEndRangeOrEmpty swaps its null result for an empty
 * range.
 */
package io.dranotro.model.menu

import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import io.dranotro.model.IdNamePair
import io.dranotro.model.payment.PaymentOption
import io.dranotro.moshi.MoshiAdapters
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoField
import java.util.Date

@IgnoreExtraProperties
data class PreorderOptions(
    @get:PropertyName("From")
    val From: Date? = null,
    @get:PropertyName("Till")
    val Till: Date = Date(),
    @get:PropertyName("CategoryIds")
    val CategoryIds: List<Long>? = null,
    @get:PropertyName("PriceTagId")
    val PriceTagId: Long? = null,
    @get:PropertyName("HasSurvey")
    val HasSurvey: Boolean = false,
    @get:PropertyName("HasMatNr")
    val HasMatNr: Boolean = false,
    @get:PropertyName("IsRegistrationRequired")
    val IsRegistrationRequired: Boolean = false,
    @get:PropertyName("IsComponentPreorderAllowed")
    val IsComponentPreorderAllowed: Boolean = false,
    @get:PropertyName("Mode")
    val Mode: Int = 0,
    @get:PropertyName("MaxQuantity")
    val MaxQuantity: Int = 0,
    @get:PropertyName("PaymentOptions")
    val PaymentOptions: List<PaymentOption>? = null,
    @get:PropertyName("DeliveryOptions")
    val DeliveryOptions: List<DeliveryOption>? = null,
    @get:PropertyName("ReusablePackagingSystems")
    val ReusablePackagingSystems: List<IdNamePair>? = null,

    // Weekly preorder
    @get:PropertyName("WeekMode")
    val WeekMode: Int? = null,
    @get:PropertyName("FromDay")
    val FromDay: Int? = null,
    @get:PropertyName("WeeksToPreorder")
    val WeeksToPreorder: Long? = null,
    @get:PropertyName("TillDay")
    val TillDay: Int? = null,
    @get:PropertyName("WeeksUntilPreorder")
    val WeeksUntilPreorder: Long? = null,

    // Open end preorder
    @get:PropertyName("OpenEndMode")
    val OpenEndMode: Int? = null,
    @get:PropertyName("DaysToPreorder")
    val DaysToPreorder: Long? = null,
    @get:PropertyName("IsReoccuringAllowed")
    val IsReoccuringAllowed: Boolean = false,
    @get:PropertyName("DaysUntilPreorder")
    val DaysUntilPreorder: Long? = null,
    @get:PropertyName("TimeBufferInMinutes")
    val TimeBufferInMinutes: Long? = null,
    @get:PropertyName("Slots")
    val Slots: List<Slot>? = null,
    @get:PropertyName("HasSlotsWithCapacity")
    val HasSlotsWithCapacity: Boolean = false,
) {
    // Time-of-day part of From, computed once on first access; it stays null when From is null.
    @get:Exclude
    val lFrom: LocalTime? by lazy { with(MoshiAdapters) { From?.toLocalTime() } }

    @get:Exclude
    val lTill: LocalTime by lazy { with(MoshiAdapters) { Till.toLocalTime() } }

    // The start lies WeeksToPreorder weeks back, moved within that Monday-based week to weekday
    // FromDay + 1, so FromDay 0 means Monday and 4 means Friday. The end depends on WeekMode. With
    // LocalDateTime.MIN as the end, the range is empty. The !! fields must be set for the chosen
    // mode, or a NullPointerException is thrown.
    @Exclude
    fun getWeekToWeekRange(date: LocalDate): ClosedRange<LocalDateTime> =
        date.minusWeeks(WeeksToPreorder!!).with(ChronoField.DAY_OF_WEEK, FromDay!! + 1L)
            .atTime(lFrom) .. when (WeekMode) {
            0 -> date.minusWeeks(WeeksUntilPreorder!!).with(ChronoField.DAY_OF_WEEK, TillDay!! + 1L)
                .atTime(lTill)
            1 -> date.minusDays(DaysUntilPreorder!!).atTime(lTill)
            else -> LocalDateTime.MIN
        }

    // EMPTY_RANGE starts after it ends, so contains is false for every date.
    fun getOpenEndRangeOrEmpty(zoneId: ZoneId) =
        getOpenEndRange(zoneId) ?: EMPTY_RANGE

    @Exclude
    fun getOpenEndRange(
        zoneId: ZoneId,
        ignoreSlots: Boolean = false,
    ): ClosedRange<LocalDate>? {
        val now = ZonedDateTime.now(zoneId).toLocalDateTime()
        val today = ZonedDateTime.now(zoneId).toLocalDate()
        return when (OpenEndMode) {
            0 -> {
                // Example with DaysUntilPreorder 1, DaysToPreorder 7 and lTill 14:00: at 10:00 the
                // range is today+1..today+7, and at 15:00, past the cutoff, it is
                // today+2..today+7.
                if (DaysUntilPreorder == null || DaysToPreorder == null) null else {
                    val start = if (now < lTill.atDate(today)) {
                        today.plusDays(DaysUntilPreorder)
                    } else {
                        today.plusDays(DaysUntilPreorder + 1)
                    }
                    val end = today.plusDays(DaysToPreorder)
                    start..end
                }
            }
            1 -> {
                // Needs both DaysToPreorder and TimeBufferInMinutes, and checks every day from
                // today through today+DaysToPreorder inclusive. The range is trimmed to the first
                // and last day with a selectable slot, while days between them without slots stay
                // inside it. The result is null when no day qualifies or DaysToPreorder is
                // negative.
                DaysToPreorder?.takeIf { TimeBufferInMinutes != null }
                    ?.let { 0..it.toInt() }
                    ?.map { today.plusDays(it.toLong()) }
                    ?.let { days ->
                        val start = days.firstOrNull { ignoreSlots || hasSlot(zoneId, it) }
                            ?: return@let null
                        val end = days.lastOrNull { ignoreSlots || hasSlot(zoneId, it) }
                            ?: return@let null
                        start..end
                    }
            }
            else -> null
        }
    }

    // A null Slots list counts as having no slots.
    private fun hasSlot(
        zoneId: ZoneId,
        date: LocalDate,
    ): Boolean =
        (Slots ?: listOf()).any {
            it.isSelectable(
                zoneId,
                date,
                TimeBufferInMinutes
            )
        }

    companion object {
        private val EMPTY_RANGE = LocalDate.MAX..LocalDate.MIN
    }

}
