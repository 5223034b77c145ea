/*
 * Converts between a JSON object and a Return value using Moshi. The constructor resolves one
 * delegate adapter per value type from the given Moshi instance, and fromJson and toJson pass each
 * of the five keys through those delegates. Reading accepts keys in any order and skips unknown
 * ones, and checks for required keys only after the whole object has been consumed. Writing emits
 * all five keys in a fixed order.
 */
package io.dranotro.model.transaction

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

/** ReturnJsonAdapter is a helper to allow for automatic mapping the api response json to a kotlin class
 */
class ReturnJsonAdapter(moshi: Moshi) : JsonAdapter<Return>() {
    /**
     * The order of these names fixes the index that selectName returns in fromJson, so any
     * reordering must be matched in the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("ProductId", "Name", "VatInPercent", "Timestamp", "RefundValue")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "ProductId")
    /**
     * This is requested with the boxed Double class so that VatInPercent can hold null, while
     * RefundValue uses the primitive type instead.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "VatInPercent")
    private val dateAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "Timestamp")
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "RefundValue")

    override fun toString(): String {
        return StringBuilder(28).append("GeneratedJsonAdapter(").append("Return").append(')').toString()
    }

    /**
     * Each field is collected into a nullable local when its key appears, and a repeated key
     * overwrites the earlier value. A JSON null for ProductId, Name, Timestamp or RefundValue
     * fails at once. A required key that never appears fails only after endObject, so {"Name":"x"}
     * throws for the missing ProductId.
     */
    override fun fromJson(reader: JsonReader): Return {
        var ProductId: String? = null
        var Name: String? = null
        var VatInPercent: Double? = null
        var Timestamp: Date? = null
        var RefundValue: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> ProductId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ProductId", "ProductId", reader)
                1 -> Name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("Name", "Name", reader)
                2 -> VatInPercent = nullableDoubleAdapter.fromJson(reader)
                3 -> Timestamp = dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("Timestamp", "Timestamp", reader)
                4 -> RefundValue = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("RefundValue", "RefundValue", reader)
            }
        }
        reader.endObject()
        return Return(
            ProductId
                ?: throw Util.missingProperty("ProductId", "ProductId", reader),
            Name ?: throw Util.missingProperty("Name", "Name", reader),
            VatInPercent,
            Timestamp ?: throw Util.missingProperty("Timestamp", "Timestamp", reader),
            RefundValue
                ?: throw Util.missingProperty("RefundValue", "RefundValue", reader)
        )
    }

    /**
     * Null cannot be written directly, so callers that need null output wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Return?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ProductId")
        stringAdapter.toJson(writer, value.ProductId)
        writer.name("Name")
        stringAdapter.toJson(writer, value.Name)
        writer.name("VatInPercent")
        nullableDoubleAdapter.toJson(writer, value.VatInPercent)
        writer.name("Timestamp")
        dateAdapter.toJson(writer, value.Timestamp)
        writer.name("RefundValue")
        doubleAdapter.toJson(writer, value.RefundValue)
        writer.endObject()
    }
}
