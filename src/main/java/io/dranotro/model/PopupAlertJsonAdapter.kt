/*
 * Converts a PopupAlert to and from a JSON object with keys Title, Message, Type and IssuedFor.
 * Title and Message are optional and may be null. Type, an integer, and IssuedFor, a string, must
 * be present and non-null. Each value is read or written through the adapter obtained from Moshi
 * for its type.
 */
package io.dranotro.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PopupAlertJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PopupAlert>() {
    /**
     * The index order 0 to 3 must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options
            .of("Title", "Message", "Type", "IssuedFor")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "Title")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Type")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "IssuedFor")

    override fun toString(): String = StringBuilder(32)
            .append("GeneratedJsonAdapter(").append("PopupAlert").append(')').toString()

    override fun fromJson(reader: JsonReader): PopupAlert {
        var Title: String? = null
        var Message: String? = null
        var Type: Int? = null
        var IssuedFor: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A null Type or IssuedFor throws as soon as it is read; a null or missing Title or
            // Message stays null.
            when (reader.selectName(options)) {
                0 -> Title = nullableStringAdapter.fromJson(reader)
                1 -> Message = nullableStringAdapter.fromJson(reader)
                2 -> Type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Type", "Type",
                        reader)
                3 -> IssuedFor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("IssuedFor",
                        "IssuedFor", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"Type":2,"IssuedFor":"x"} yields an alert with a null title and message,
        // while dropping Type makes this step throw.
        return PopupAlert(
                title = Title,
                message = Message,
                type = Type ?: throw Util.missingProperty("Type", "Type", reader),
                issuedFor = IssuedFor ?: throw Util.missingProperty("IssuedFor", "IssuedFor", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PopupAlert?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes the keys in the same fixed order as the options, passing a null title or message
        // to the nullable string adapter.
        writer.beginObject()
        writer.name("Title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("Message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("Type")
        intAdapter.toJson(writer, value_.type)
        writer.name("IssuedFor")
        stringAdapter.toJson(writer, value_.issuedFor)
        writer.endObject()
    }
}
