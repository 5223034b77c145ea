/*
 * A Moshi adapter for StructuredTimeData, whose JSON object has a single "Entries" key holding a
 * TimeEntry list. Reading clears a mask bit once Entries is seen. A present key goes through the
 * primary constructor. An absent key goes through the cached default-argument constructor, so
 * Entries becomes the declared emptyList().
 */
package io.dranotro.model.openinghours

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class StructuredTimeDataJsonAdapter(moshi: Moshi) : JsonAdapter<StructuredTimeData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Entries")
    private val listOfTimeEntryAdapter: JsonAdapter<List<TimeEntry>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TimeEntry::class.java), emptySet(),
            "Entries")
    @Volatile
    private var constructorRef: Constructor<StructuredTimeData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(StructuredTimeData)"

    override fun fromJson(reader: JsonReader): StructuredTimeData {
        var Entries: List<TimeEntry>? = null
        // The mask starts at -1, and reading Entries clears bit 0, which gives 0xfffffffe.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 ->  {
                    // Keys other than Entries are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null list throws rather than becoming an empty list.
                    Entries = listOfTimeEntryAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "Entries", "Entries", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffe.toInt()) {
            return StructuredTimeData(
                Entries = Entries as List<TimeEntry>
           )
        } else {
            // The reflective lookup happens only once per adapter, because the result is stored in
            // constructorRef.
            val localConstructor: Constructor<StructuredTimeData> = this.constructorRef
                ?: StructuredTimeData::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the constructor which parameters to default, and null fills the
            // marker slot.
            return localConstructor.newInstance(
                Entries,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: StructuredTimeData?) {
        // Writing a null value throws, so nullable values need nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Entries")
        listOfTimeEntryAdapter.toJson(writer, value_.Entries)
        writer.endObject()
    }
}
