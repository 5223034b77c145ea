/*
 * Converts between JSON objects and AdyenPaymentMethodsResponse with Moshi, and all three keys
 * ClientKey, Environment and PaymentMethods are required. fromJson matches each key against a
 * prebuilt options table and passes its value to a shared String adapter or to a JSONObject
 * adapter taken from the injected Moshi. The response is built only after the object closes.
 * toJson writes the same three keys back in a fixed order.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject

class AdyenPaymentMethodsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdyenPaymentMethodsResponse>() {
    /**
     * Each key's position here is the index selectName returns, so it must match the when branches
     * in fromJson: ClientKey 0, Environment 1, PaymentMethods 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ClientKey",
        "Environment", "PaymentMethods")

    /**
     * One String adapter is shared by ClientKey and Environment.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "ClientKey")

    private val jSONObjectAdapter: JsonAdapter<JSONObject> =
        moshi.adapter(JSONObject::class.java, emptySet(), "PaymentMethods")

    override fun toString(): String {
        // Capacity 49 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 27
        // for the type name and 1 for the closing parenthesis.
        return buildString(49) {
            append("GeneratedJsonAdapter(").append("AdyenPaymentMethodsResponse")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): AdyenPaymentMethodsResponse {
        var clientKey: String? = null
        var environment: String? = null
        var paymentMethods: JSONObject? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A known key with an explicit JSON null fails here through unexpectedNull. A
                // repeated key simply overwrites the earlier value.
                0 -> clientKey = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("ClientKey", "ClientKey", reader)
                1 -> environment = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("Environment", "Environment", reader)
                2 -> paymentMethods = jSONObjectAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("PaymentMethods", "PaymentMethods", reader)
            }
        }
        reader.endObject()

        // A key that never appeared leaves its local null, so missingProperty throws. For example,
        // {"ClientKey":"k","Environment":"e"} fails on PaymentMethods.
        return AdyenPaymentMethodsResponse(clientKey ?: throw Util.missingProperty("ClientKey",
            "ClientKey", reader), environment ?: throw Util.missingProperty("Environment",
            "Environment", reader),
            paymentMethods ?: throw Util.missingProperty("PaymentMethods", "PaymentMethods",
                reader))
    }

    override fun toJson(writer: JsonWriter, value_: AdyenPaymentMethodsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }

        writer.beginObject()
        writer.name("ClientKey")
        stringAdapter.toJson(writer, value_.clientKey)
        writer.name("Environment")
        stringAdapter.toJson(writer, value_.environment)
        writer.name("PaymentMethods")
        jSONObjectAdapter.toJson(writer, value_.paymentMethods)
        writer.endObject()
    }
}
