package io.dranotro.model.openinghours

import com.squareup.moshi.Json

/** The ranges that apply on each of WeekDays, 1 (Monday) to 7. */
data class TimeEntry(
    @Json(name = "WeekDays") val weekDays: List<Int>,
    @Json(name = "Times") val times: List<Range>,
)
