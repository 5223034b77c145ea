/*
 * Reads and writes StripeConfig as a JSON object with four required keys and an optional GooglePay
 * object. fromJson collects values in any order into nullable locals and skips unknown keys. After
 * the closing brace it checks that each required key was seen, then calls the constructor. The
 * nested object goes through whatever adapter Moshi supplies for GooglePayConfig, and toJson
 * writes all five keys in a fixed order.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StripeConfigJsonAdapter(moshi: Moshi) : JsonAdapter<StripeConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("PublishableKey", "LiveMode",
      "CustomerId", "EphemeralKeySecret", "GooglePay")

  /**
   * Reused for PublishableKey, CustomerId and EphemeralKeySecret.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "PublishableKey")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "LiveMode")

  /**
   * Nullable so that a JSON null for GooglePay is accepted.
   */
  private val nullableGooglePayConfigAdapter: JsonAdapter<StripeConfig.GooglePayConfig?> =
      moshi.adapter(StripeConfig.GooglePayConfig::class.java, emptySet(), "GooglePay")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("StripeConfig").append(')')
    }

  override fun fromJson(reader: JsonReader): StripeConfig {
    var publishableKey: String? = null
    // Boxed so that an absent key stays distinguishable from false.
    var liveMode: Boolean? = null
    var customerId: String? = null
    var ephemeralKeySecret: String? = null
    var googlePay: StripeConfig.GooglePayConfig? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> publishableKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "PublishableKey", "PublishableKey", reader)
        1 -> liveMode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("LiveMode",
            "LiveMode", reader)
        2 -> customerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("CustomerId",
            "CustomerId", reader)
        3 -> ephemeralKeySecret = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("EphemeralKeySecret", "EphemeralKeySecret", reader)
        // An absent key and a JSON null both leave googlePay null, with no error.
        4 -> googlePay = nullableGooglePayConfigAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, with EphemeralKeySecret absent, reading still finishes the object and then
    // missingProperty is thrown for that key. No defaults are applied to any property.
    return StripeConfig(
        publishableKey = publishableKey ?: throw Util.missingProperty("PublishableKey", "PublishableKey",
            reader),
        liveMode = liveMode ?: throw Util.missingProperty("LiveMode", "LiveMode", reader),
        customerId = customerId ?: throw Util.missingProperty("CustomerId", "CustomerId", reader),
        ephemeralKeySecret = ephemeralKeySecret ?: throw Util.missingProperty("EphemeralKeySecret",
            "EphemeralKeySecret", reader),
        googlePay = googlePay
    )
  }

  /**
   * GooglePay is handed to the nullable adapter even when it is null.
   */
  override fun toJson(writer: JsonWriter, value_: StripeConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("PublishableKey")
    stringAdapter.toJson(writer, value_.publishableKey)
    writer.name("LiveMode")
    booleanAdapter.toJson(writer, value_.liveMode)
    writer.name("CustomerId")
    stringAdapter.toJson(writer, value_.customerId)
    writer.name("EphemeralKeySecret")
    stringAdapter.toJson(writer, value_.ephemeralKeySecret)
    writer.name("GooglePay")
    nullableGooglePayConfigAdapter.toJson(writer, value_.googlePay)
    writer.endObject()
  }
}
