/*
 * Holds opening-hour entries and regroups them into seven lists of local-time ranges, one per
 * weekday.
 */
package io.dranotro.model.openinghours

import com.google.firebase.firestore.IgnoreExtraProperties
import com.squareup.moshi.JsonClass

import io.dranotro.moshi.MoshiAdapters

@JsonClass(generateAdapter = true)
@IgnoreExtraProperties
data class StructuredTimeData(val Entries: List<TimeEntry> = emptyList()) {

    // One sorted list of ranges per week day, Monday first
    fun remodel(): List<List<RemodeledRange>> {
        val days = listOf(mutableListOf<RemodeledRange>(), mutableListOf(), mutableListOf(), mutableListOf(), mutableListOf(), mutableListOf(), mutableListOf())

        // A weekDays value of 1 maps to index 0. Values outside 1..7 throw
        // IndexOutOfBoundsException.
        Entries.forEach { timeEntry ->
            timeEntry.weekDays.forEach { days[it-1].addAll(timeEntry.times.map { with(MoshiAdapters) { RemodeledRange(from = it.from.toLocalTime(), till = it.till.toLocalTime()) } }) }
        }
        // Sorting uses RemodeledRange's natural ordering.
        return days.map { it.sorted() }
    }

    companion object
}
