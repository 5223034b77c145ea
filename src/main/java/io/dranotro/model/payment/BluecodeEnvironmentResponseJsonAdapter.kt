/*
 * Converts between JSON objects and BluecodeEnvironmentResponse, whose three string fields
 * AppScheme, Environment and SdkHost are all required. fromJson reads the keys in any order
 * through one shared String adapter. It rejects an explicit null at once and an absent key once
 * the object ends. toJson writes the keys back in a fixed order.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BluecodeEnvironmentResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BluecodeEnvironmentResponse>() {
    /**
     * The positions give the selectName results: AppScheme 0, Environment 1, SdkHost 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("AppScheme",
        "Environment", "SdkHost")
    /**
     * Reused for all three fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "AppScheme")

    override fun toString(): String {
        // 49 is 21 for "GeneratedJsonAdapter(", plus 27 for "BluecodeEnvironmentResponse", plus 1.
        return buildString(49) {
            append("GeneratedJsonAdapter(").append("BluecodeEnvironmentResponse")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): BluecodeEnvironmentResponse {
        var appScheme: String? = null
        var environment: String? = null
        var sdkHost: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognised key is skipped together with its value, nested content
                    // included, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a known key throws here. A later duplicate key replaces the
                // earlier value.
                0 -> appScheme = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("AppScheme", "AppScheme", reader)
                1 -> environment = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("Environment", "Environment", reader)
                2 -> sdkHost = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("SdkHost", "SdkHost", reader)
            }
        }
        reader.endObject()
        // A local that is still null means its key never appeared. For example, an object holding
        // only AppScheme and SdkHost throws missingProperty for Environment.
        return BluecodeEnvironmentResponse(appScheme ?: throw
                Util.missingProperty("AppScheme", "AppScheme", reader),
            environment ?: throw
            Util.missingProperty("Environment", "Environment", reader),
            sdkHost ?: throw Util.missingProperty("SdkHost", "SdkHost", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BluecodeEnvironmentResponse?) {
        // The caller must pass a non-null value; this adapter never writes a top-level JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("AppScheme")
        stringAdapter.toJson(writer, value_.appScheme)
        writer.name("Environment")
        stringAdapter.toJson(writer, value_.environment)
        writer.name("SdkHost")
        stringAdapter.toJson(writer, value_.sdkHost)
        writer.endObject()
    }
}
