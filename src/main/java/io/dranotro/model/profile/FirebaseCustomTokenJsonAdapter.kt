/*
 * Converts FirebaseCustomToken to and from a JSON object with the keys Environment and
 * CustomToken. Environment is required and non-null, so fromJson throws if it is null or absent.
 * CustomToken may be null or missing, and in either case it stays null. toJson writes both keys in
 * that order.
 */
package io.dranotro.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FirebaseCustomTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FirebaseCustomToken>() {

    private val options: JsonReader.Options = JsonReader.Options.of("Environment", "CustomToken")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "Environment")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "CustomToken")

    /**
     * The capacity of 41 is 21 characters for the prefix, 19 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("FirebaseCustomToken").append(')')
    }

    override fun fromJson(reader: JsonReader): FirebaseCustomToken {
        var environment: String? = null
        var customToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for Environment throws right away; a missing Environment is caught
                // after the loop.
                0 -> environment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Environment",
                        "Environment", reader)
                1 -> customToken = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value must be consumed so hasNext and selectName
                    // resume at the next key; unknown keys are ignored rather than rejected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Environment is checked only once the object has ended, so a missing key is reported
        // after the whole object has been read.
        return FirebaseCustomToken(
                Environment = environment ?: throw Util.missingProperty("Environment", "Environment",
                        reader),
                CustomToken = customToken
        )
    }

    override fun toJson(writer: JsonWriter, value_: FirebaseCustomToken?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Environment")
        stringAdapter.toJson(writer, value_.Environment)
        writer.name("CustomToken")
        nullableStringAdapter.toJson(writer, value_.CustomToken)
        writer.endObject()
    }
}
