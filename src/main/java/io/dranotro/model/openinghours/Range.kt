package io.dranotro.model.openinghours

import com.squareup.moshi.JsonClass
import java.util.Date

/** Opening hours of a day: only the times of day count. */
@JsonClass(generateAdapter = true)
data class Range(
    val from: Date = Date(),
    val till: Date = Date(),
)
