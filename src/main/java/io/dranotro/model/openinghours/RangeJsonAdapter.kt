/*
 * A Moshi adapter that reads and writes Range as a JSON object with "From" and "Till" keys, both
 * handled by a Date adapter from Moshi. While reading, a bitmask records which keys appeared. If
 * both keys appeared, the primary constructor is called directly. Otherwise the constructor that
 * applies Kotlin default arguments is found by reflection and cached in a volatile field.
 */
package io.dranotro.model.openinghours

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.util.Date

class RangeJsonAdapter(moshi: Moshi) : JsonAdapter<Range>() {
    private val options: JsonReader.Options = JsonReader.Options.of("From", "Till")
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "From")
    @Volatile
    private var constructorRef: Constructor<Range>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Range)"

    override fun fromJson(reader: JsonReader): Range {
        var from: Date? = null
        var till: Date? = null
        // All bits start set. Reading From clears bit 0 and reading Till clears bit 1, so with
        // both present the mask is 0xfffffffc.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 ->  {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here instead of falling back to the default.
                    from = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "From", "From", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    till = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "Till", "Till", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffc.toInt()) {
            return Range(
                from = from as Date,
                till = till as Date
           )
        } else {
            // Two threads may both do the lookup, but they store the same constructor, so the race
            // is harmless.
            val localConstructor: Constructor<Range> = this.constructorRef ?: Range::class.java.getDeclaredConstructor(
                Date::class.java, Date::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Each parameter whose mask bit is still set receives its default, and the trailing
            // null fills the marker slot.
            return localConstructor.newInstance(
                from,
                till,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Range?) {
        if (value_ == null) {
            // Writing a null Range throws, so nullable values need nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("From")
        dateAdapter.toJson(writer, value_.from)
        writer.name("Till")
        dateAdapter.toJson(writer, value_.till)
        writer.endObject()
    }
}
