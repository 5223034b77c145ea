/*
 * Converts between JSON objects and AdyenPaymentResponse. Only Success is mandatory; Action,
 * RefusalReason and ResultCode may be absent or null. Reading walks the object once and sends each
 * recognised key to a nullable JSONObject adapter, a nullable String adapter or a Boolean adapter,
 * then builds the response. Writing emits all four keys in a fixed order.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject

class AdyenPaymentResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdyenPaymentResponse>() {
    /**
     * selectName indexes are Action 0, RefusalReason 1, ResultCode 2 and Success 3, matching the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Action",
        "RefusalReason", "ResultCode", "Success")

    private val nullableJSONObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java,
        emptySet(), "Action")

    /**
     * Shared by RefusalReason and ResultCode.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "RefusalReason")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "Success")

    override fun toString(): String {
        // 42 is 21 for "GeneratedJsonAdapter(", plus 20 for "AdyenPaymentResponse", plus 1 for the
        // closing parenthesis.
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("AdyenPaymentResponse")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): AdyenPaymentResponse {
        var action: JSONObject? = null
        var refusalReason: String? = null
        var resultCode: String? = null
        var success: Boolean? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // These three branches have no null check, so an explicit JSON null and a missing
                // key both leave the field null.
                0 -> action = nullableJSONObjectAdapter.fromJson(reader)
                1 -> refusalReason = nullableStringAdapter.fromJson(reader)
                2 -> resultCode = nullableStringAdapter.fromJson(reader)
                // Only Success is guarded. An explicit null throws here, and absence throws at
                // construction, so {"ResultCode":"r"} without Success fails.
                3 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "Success", "Success", reader)
            }
        }
        reader.endObject()
        return AdyenPaymentResponse(action, refusalReason, resultCode, success ?: throw
        Util.missingProperty("Success", "Success", reader))
    }

    override fun toJson(writer: JsonWriter, value_: AdyenPaymentResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        // If the writer's serializeNulls setting is off, a null value drops its key, so Action,
        // RefusalReason or ResultCode may be missing from the output while Success is always
        // written.
        writer.name("Action")
        nullableJSONObjectAdapter.toJson(writer, value_.action)
        writer.name("RefusalReason")
        nullableStringAdapter.toJson(writer, value_.refusalReason)
        writer.name("ResultCode")
        nullableStringAdapter.toJson(writer, value_.resultCode)
        writer.name("Success")
        booleanAdapter.toJson(writer, value_.success)
        writer.endObject()
    }
}
