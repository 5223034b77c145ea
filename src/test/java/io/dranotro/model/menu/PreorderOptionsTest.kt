/*
 * Tests getOpenEndRange, which gives the dates a preorder may fall on, counted from today in the
 * given zone, or null. Mode 0 spans DaysUntilPreorder to DaysToPreorder days ahead and adds one
 * day to the start once today's Till time has passed. Mode 1 runs from the first day with a slot
 * that can still be picked. Any other mode, or missing days or slots, gives null.
 */
package io.dranotro.model.menu

import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Date

class PreorderOptionsTest {
    /**
     * Taken in UTC, the zone every call below passes, so the expected dates line up with the
     * computed ones.
     */
    private val today = LocalDate.now(ZoneOffset.UTC)

    @Test
    fun openEndModeZeroMovesTheStartOnceTodaysTillHasPassed() {
        // Till carries only its time of day: 23:59:59.999 has not passed yet, 00:00 has.
        val beforeTill = PreorderOptions(Till = Date(86_399_999), OpenEndMode = 0, DaysUntilPreorder = 1, DaysToPreorder = 5)
        assertEquals(today.plusDays(1)..today.plusDays(5), beforeTill.getOpenEndRange(ZoneOffset.UTC))
        val afterTill = beforeTill.copy(Till = Date(0))
        assertEquals(today.plusDays(2)..today.plusDays(5), afterTill.getOpenEndRange(ZoneOffset.UTC))
        assertNull(afterTill.copy(DaysUntilPreorder = null).getOpenEndRange(ZoneOffset.UTC))
    }

    @Test
    fun openEndModeOneKeepsTheDaysWithASelectableSlot() {
        // A midnight slot is already gone today, so the range starts tomorrow.
        val options = PreorderOptions(OpenEndMode = 1, DaysToPreorder = 2, TimeBufferInMinutes = 0, Slots = listOf(Slot(Timestamp(Date(0)))))
        assertEquals(today.plusDays(1)..today.plusDays(2), options.getOpenEndRange(ZoneOffset.UTC))
        // With ignoreSlots the passed midnight slot no longer matters, so the range starts today.
        assertEquals(today..today.plusDays(2), options.getOpenEndRange(ZoneOffset.UTC, ignoreSlots = true))
        assertNull(options.copy(Slots = null).getOpenEndRange(ZoneOffset.UTC))
        assertNull(options.copy(OpenEndMode = 2).getOpenEndRange(ZoneOffset.UTC))
    }
}
