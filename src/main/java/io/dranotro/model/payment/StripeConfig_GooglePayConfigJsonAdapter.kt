/*
 * Reads and writes StripeConfig.GooglePayConfig as a JSON object with two required string keys,
 * CountryCode and MerchantName. Other keys are skipped on read, and both keys are written in that
 * order.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StripeConfig_GooglePayConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<StripeConfig.GooglePayConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("CountryCode", "MerchantName")

  /**
   * One string adapter serves both keys.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "CountryCode")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("StripeConfig.GooglePayConfig")
          .append(')')
    }

  override fun fromJson(reader: JsonReader): StripeConfig.GooglePayConfig {
    // Both start null, and null after the loop means the key never appeared.
    var countryCode: String? = null
    var merchantName: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws unexpectedNull at once rather than leaving the value unset.
        0 -> countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("CountryCode",
            "CountryCode", reader)
        1 -> merchantName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("MerchantName", "MerchantName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"CountryCode":"NL"} passes the loop and then fails here with missingProperty
    // for MerchantName.
    return StripeConfig.GooglePayConfig(
        countryCode = countryCode ?:
            throw Util.missingProperty("CountryCode", "CountryCode", reader),
        merchantName = merchantName ?:
            throw Util.missingProperty("MerchantName", "MerchantName", reader)
    )
  }

  /**
   * Writes both keys in a fixed order, whatever order the reader saw them in.
   */
  override fun toJson(writer: JsonWriter, value_: StripeConfig.GooglePayConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("CountryCode")
    stringAdapter.toJson(writer, value_.countryCode)
    writer.name("MerchantName")
    stringAdapter.toJson(writer, value_.merchantName)
    writer.endObject()
  }
}
