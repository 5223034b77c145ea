/*
 * Converts between JSON objects and BraintreeData, which requires both PaymentNonce and DeviceData
 * as non-null strings. A single String adapter from the injected Moshi handles both values.
 * Reading accepts unknown keys and any key order, and writing produces the two keys in a fixed
 * order.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BraintreeDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BraintreeData>() {
    /**
     * PaymentNonce maps to index 0 and DeviceData to index 1 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("PaymentNonce",
        "DeviceData")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "PaymentNonce")

    override fun toString(): String {
        // 35 is 21 for "GeneratedJsonAdapter(", plus 13 for "BraintreeData", plus 1.
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("BraintreeData").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): BraintreeData {
        var paymentNonce: String? = null
        var deviceData: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null throws unexpectedNull right away. An absent key is caught after
                // endObject by missingProperty.
                0 -> paymentNonce = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("PaymentNonce", "PaymentNonce", reader)
                1 -> deviceData = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("DeviceData", "DeviceData", reader)
            }
        }
        reader.endObject()
        return BraintreeData(paymentNonce ?: throw
                Util.missingProperty("PaymentNonce", "PaymentNonce", reader),
            deviceData ?: throw
            Util.missingProperty("DeviceData", "DeviceData", reader)
        )
    }

    override fun toJson(writer: JsonWriter, data: BraintreeData?) {
        // A null input throws before anything is written, so the writer is left untouched.
        if (data == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("PaymentNonce")
        stringAdapter.toJson(writer, data.paymentNonce)
        writer.name("DeviceData")
        stringAdapter.toJson(writer, data.deviceData)
        writer.endObject()
    }
}
