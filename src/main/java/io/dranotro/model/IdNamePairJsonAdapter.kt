/*
 * Reads and writes IdNamePair as a JSON object whose keys Id and Name are both optional. fromJson
 * records which keys appeared in a bit mask. When any key is absent, it builds the pair through
 * Kotlin's default-argument constructor so the declared defaults fill the gaps. That constructor
 * is looked up by reflection once and cached.
 */
package io.dranotro.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class IdNamePairJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IdNamePair>() {
    private val options: JsonReader.Options = JsonReader.Options
        .of("Id", "Name")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "Id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "Name")

    override fun toString(): String = StringBuilder(32)
        .append("GeneratedJsonAdapter(").append("IdNamePair").append(')').toString()

    /**
     * Volatile so that a constructor cached by one thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<IdNamePair>? = null

    override fun fromJson(reader: JsonReader): IdNamePair {
        var Id: Long? = 0L
        var Name: String? = null

        // Starts with all bits set. Bit 0 is cleared when Id is read and bit 1 when Name is, so a
        // bit still set marks a parameter that should take its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    Id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Id", "Id",
                        reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    Name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Name", "Name",
                        reader)
                    mask0 = mask0 and (2.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both keys present the mask is ~3, that is -4, so the plain constructor suffices.
        if (mask0 == 3.inv()) {
            return IdNamePair(
                Id = Id!!,
                Name = Name!!
            )
        } else {
            val localConstructor = this.constructorRef ?:
                IdNamePair::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Example: only Id in the JSON leaves mask0 at -2, so Name becomes its default empty
            // string. The placeholder Id of 0 is passed only when bit 0 is still set, and the
            // default replaces it.
            return localConstructor.newInstance(
                Id,
                Name,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: IdNamePair?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Id")
        longAdapter.toJson(writer, value_.Id)
        writer.name("Name")
        stringAdapter.toJson(writer, value_.Name)
        writer.endObject()
    }
}
