/*
 * Reads and writes PaymentMethod as a JSON object with the names "Name" and "Amount" for Moshi.
 * fromJson scans the object, skips unknown names, and builds the instance only when both
 * properties were seen with non-null values; toJson writes the same two names in a fixed order.
 */
package io.dranotro.model.transaction

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentMethodJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentMethod>() {

    /**
     * Index 0 is "Name" and 1 is "Amount", matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Name", "Amount")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "Name")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "Amount")

    override fun toString(): String = "GeneratedJsonAdapter(PaymentMethod)"

    override fun fromJson(reader: JsonReader): PaymentMethod {
        var name: String? = null
        var amount: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("Name", "Name", reader)
                1 -> amount = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("Amount", "Amount", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A missing property throws missingProperty after the object is closed, so {"Name":"Card"}
        // fails for "Amount"; a JSON null fails earlier with unexpectedNull.
        return PaymentMethod(
            name ?: throw Util.missingProperty("Name", "Name", reader),
            amount ?: throw Util.missingProperty("Amount", "Amount", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PaymentMethod?) {
        // Null input is refused; callers writing nullable values wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Name")
        stringAdapter.toJson(writer, value_.Name)
        writer.name("Amount")
        doubleAdapter.toJson(writer, value_.Amount)
        writer.endObject()
    }
}
