/*
 * Converts LinkCard to and from a JSON object with a required Token and an optional PIN. fromJson
 * reads the known keys in any order, skips unknown ones, and checks Token only after the object
 * ends. toJson writes Token and then PIN.
 */
package io.dranotro.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LinkCardJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LinkCard>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Token", "PIN")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "Token")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "PIN")

    /**
     * The capacity of 30 is 21 characters for the prefix, 8 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("LinkCard").append(')')
    }

    override fun fromJson(reader: JsonReader): LinkCard {
        var token: String? = null
        var pin: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Token",
                        "Token", reader)
                // PIN accepts an explicit null and may also be absent; in either case the LinkCard
                // gets null.
                1 -> pin = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the Token key was absent from the input, this throws a missing-property error once
        // the reader has finished the object.
        return LinkCard(
                Token = token ?: throw Util.missingProperty("Token", "Token", reader),
                PIN = pin
        )
    }

    /**
     * A null LinkCard throws, so this adapter never writes a JSON null for the whole object.
     */
    override fun toJson(writer: JsonWriter, value_: LinkCard?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Token")
        stringAdapter.toJson(writer, value_.Token)
        writer.name("PIN")
        nullableStringAdapter.toJson(writer, value_.PIN)
        writer.endObject()
    }
}
