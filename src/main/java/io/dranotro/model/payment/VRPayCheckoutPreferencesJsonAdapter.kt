/*
 * Converts VRPayCheckoutPreferences to and from a JSON object with three required keys:
 * PaymentBrands, PaymentEnvironment and CheckoutId. fromJson matches each name against the options
 * table and hands the value to a delegate adapter. It builds the object only after the whole JSON
 * object has been read. toJson writes the same three keys in that fixed order. Both delegate
 * adapters are obtained from Moshi once, at construction, and reused on every call.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class VRPayCheckoutPreferencesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VRPayCheckoutPreferences>() {
    /**
     * The position of each name in this list is the number selectName returns, so the order must
     * match the when branches in fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("PaymentBrands", "PaymentEnvironment", "CheckoutId")

    private val setOfStringAdapter: JsonAdapter<Set<String>> = moshi.adapter<Set<String>>(Types.newParameterizedType(Set::class.java, String::class.java),
            emptySet(), "PaymentBrands")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "PaymentEnvironment")

    /**
     * The capacity of 46 is the exact result length: 21 characters for the prefix, 24 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("VRPayCheckoutPreferences").append(')')
    }

    override fun fromJson(reader: JsonReader): VRPayCheckoutPreferences {
        var paymentBrands: Set<String>? = null
        var paymentEnvironment: String? = null
        var checkoutId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of the three keys throws at once rather than being stored. A
                // repeated key simply overwrites the earlier value.
                0 -> paymentBrands = setOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("PaymentBrands",
                        "PaymentBrands", reader)
                1 -> paymentEnvironment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("PaymentEnvironment",
                        "PaymentEnvironment", reader)
                2 -> checkoutId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("CheckoutId",
                        "CheckoutId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value must be consumed so the loop resumes at the next
                    // key; unknown keys are ignored rather than rejected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input leaves its local variable null, and that throws a
        // missing-property error naming the key.
        return VRPayCheckoutPreferences(
                PaymentBrands = paymentBrands ?: throw Util.missingProperty("PaymentBrands",
                "PaymentBrands", reader),
                PaymentEnvironment = paymentEnvironment ?: throw Util.missingProperty("PaymentEnvironment",
                "PaymentEnvironment", reader),
                CheckoutId =checkoutId ?: throw Util.missingProperty("CheckoutId",
                "CheckoutId", reader)
        )
    }

    /**
     * A null value throws here; callers that may pass null need the nullSafe wrapper named in the
     * message.
     */
    override fun toJson(writer: JsonWriter, value_: VRPayCheckoutPreferences?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("PaymentBrands")
        setOfStringAdapter.toJson(writer, value_.PaymentBrands)
        writer.name("PaymentEnvironment")
        stringAdapter.toJson(writer, value_.PaymentEnvironment)
        writer.name("CheckoutId")
        stringAdapter.toJson(writer, value_.CheckoutId)
        writer.endObject()
    }
}
