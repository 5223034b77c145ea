/*
 * Converts Date and time values to java.time types and formats them as text. A Date becomes a
 * ZonedDateTime through MoshiAdapters' offset conversion, or a LocalDateTime through its epoch
 * milliseconds. Text output uses localized styles, a skeleton template that Android resolves into
 * a pattern for the locale, or an explicit pattern.
 */
package io.dranotro.common

import android.text.format.DateFormat
import io.dranotro.moshi.MoshiAdapters
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.TemporalAccessor
import java.util.Date
import java.util.Locale

/**
 * ZoneId.of throws for an unknown or malformed id.
 */
fun Date.toZonedDateTime(zoneId: String): ZonedDateTime {
    return toZonedDateTime(ZoneId.of(zoneId))
}

fun Date.toZonedDateTime(zoneId: ZoneId): ZonedDateTime {
    // atZoneSameInstant keeps the instant and changes only the wall-clock time and the offset.
    return MoshiAdapters.toOffsetDateTime(this).atZoneSameInstant(zoneId)
}

fun LocalTime.toZonedDateTime(zoneId: ZoneId, date: LocalDate): ZonedDateTime {
    // A local time that falls in a daylight-saving gap is moved forward. One in an overlap takes
    // the earlier offset.
    return atDate(date)
        .atZone(zoneId)
}

fun Date.toLocalDateTime(zoneId: ZoneId = ZoneId.systemDefault()): LocalDateTime {
    return toLocalDateTime(time, zoneId)
}

fun toLocalDateTime(timestampMillis: Long, zoneId: ZoneId = ZoneId.systemDefault()): LocalDateTime {
    // For example, 0 ms in UTC gives 1970-01-01T00:00.
    return Instant.ofEpochMilli(timestampMillis).atZone(zoneId).toLocalDateTime()
}

fun TemporalAccessor.formatTime(formatStyle: FormatStyle = FormatStyle.SHORT): String {
    // The accessor must carry time fields, so a LocalDate throws here.
    return DateTimeFormatter.ofLocalizedTime(formatStyle).format(this)
}

fun TemporalAccessor.formatDate(formatStyle: FormatStyle = FormatStyle.MEDIUM): String {
    return DateTimeFormatter.ofLocalizedDate(formatStyle).format(this)
}

fun TemporalAccessor.format(
    dateFormatStyle: FormatStyle = FormatStyle.MEDIUM,
    timeFormatStyle: FormatStyle = FormatStyle.SHORT
): String {
    return DateTimeFormatter.ofLocalizedDateTime(dateFormatStyle, timeFormatStyle).format(this)
}

fun TemporalAccessor.formatTemplate(
    template: String,
    locale: Locale = Locale.getDefault()
): String {
    // The template lists fields only. getBestDateTimePattern chooses their order and separators
    // for the locale.
    return formatPattern(DateFormat.getBestDateTimePattern(locale, template)!!, locale)
}

fun TemporalAccessor.formatPattern(
    pattern: String,
    locale: Locale = Locale.getDefault()
): String {
    return DateTimeFormatter.ofPattern(pattern, locale).format(this)
}
