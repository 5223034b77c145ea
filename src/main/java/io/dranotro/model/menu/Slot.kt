package io.dranotro.model.menu

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import io.dranotro.moshi.MoshiAdapters
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * A pick-up time of a preorder day. Time carries only the time of day; Capacity, when set, limits
 * the preorders per slot (counted in the menu's PreorderSlotStats).
 */
@IgnoreExtraProperties
data class Slot(
    @get:PropertyName("Time") val time: Timestamp? = null,
    @get:PropertyName("Capacity") val capacity: Int? = null,
) {
    @get:Exclude
    val lTime: LocalTime by lazy { with(MoshiAdapters) { time?.toDate()?.toLocalTime() } ?: LocalTime.MIDNIGHT }

    /**
     * A slot can be chosen on date while it starts at least timeBufferInMinutes from now.
     */
    fun isSelectable(zoneId: ZoneId, date: LocalDate, timeBufferInMinutes: Long?): Boolean =
        !lTime.atDate(date).atZone(zoneId).isBefore(ZonedDateTime.now(zoneId).plusMinutes(timeBufferInMinutes ?: 0))
}
