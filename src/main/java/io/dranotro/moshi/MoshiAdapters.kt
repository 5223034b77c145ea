package io.dranotro.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import org.json.JSONObject
import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Date

/**
 * JSON forms of the types Moshi has no adapter for, and the date conversions beside them. A Date
 * travels as an ISO-8601 date-time with offset, a LocalDate as yyyy-MM-dd. A day or a time of day
 * held in a Date is read in UTC: a day is its midnight UTC, as the date picker gives it.
 */
object MoshiAdapters {
    @ToJson
    fun dateToJson(date: Date): String = toOffsetDateTime(date).toString()

    @FromJson
    fun dateFromJson(string: String): Date = OffsetDateTime.parse(string).toDate()

    @ToJson
    fun localDateToJson(date: LocalDate): String = date.toString()

    @FromJson
    fun localDateFromJson(string: String): LocalDate = LocalDate.parse(string)

    /** The object is written and read as its JSON text, so numbers keep their exact form. */
    @ToJson
    fun jsonObjectToJson(writer: JsonWriter, value: JSONObject?) {
        if (value == null) writer.nullValue() else writer.valueSink().use { it.writeUtf8(value.toString()) }
    }

    @FromJson
    fun jsonObjectFromJson(reader: JsonReader): JSONObject? =
        if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else JSONObject(reader.nextSource().use { it.readUtf8() })

    fun toOffsetDateTime(date: Date): OffsetDateTime = date.toInstant().atOffset(ZoneOffset.UTC)

    fun OffsetDateTime.toDate(): Date = Date.from(toInstant())

    fun toDate(date: LocalDate): Date = date.atStartOfDay().atOffset(ZoneOffset.UTC).toDate()

    fun toLocalDate(date: Date): LocalDate = toOffsetDateTime(date).toLocalDate()

    fun Date.toLocalTime(): LocalTime = toOffsetDateTime(this).toLocalTime()
}
