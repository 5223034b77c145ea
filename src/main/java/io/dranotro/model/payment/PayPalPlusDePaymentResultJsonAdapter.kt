/*
 * Converts PayPalPlusDePaymentResult objects to and from a JSON object with the keys
 * "ApprovalUrl", "Country" and "Environment" using Moshi. All three properties are strings, so one
 * String adapter fetched at construction handles every value. fromJson collects the values into
 * nullable locals in any key order and skips unknown keys. It creates the result after endObject,
 * and only if all three values were seen. toJson writes the keys back in a fixed order and rejects
 * a null value.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PayPalPlusDePaymentResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<PayPalPlusDePaymentResult>() {
  /**
   * The position of each name here is the index that selectName returns, so the order must stay
   * matched to the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ApprovalUrl", "Country",
      "Environment")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ApprovalUrl")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("PayPalPlusDePaymentResult").append(')')
      }

  override fun fromJson(reader: JsonReader): PayPalPlusDePaymentResult {
    var approvalUrl: String? = null
    var country: String? = null
    var environment: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any key is rejected at once with unexpectedNull.
        0 -> approvalUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ApprovalUrl",
            "ApprovalUrl", reader)
        1 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Country",
            "Country", reader)
        2 -> environment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Environment",
            "Environment", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the name and then the value keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key raises missingProperty. For example, an object with only ApprovalUrl and
    // Country fails on Environment.
    return PayPalPlusDePaymentResult(
        approvalUrl = approvalUrl ?: throw Util.missingProperty("ApprovalUrl", "ApprovalUrl",
            reader),
        country = country ?: throw Util.missingProperty("Country", "Country", reader),
        environment = environment ?: throw Util.missingProperty("Environment", "Environment",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PayPalPlusDePaymentResult?) {
    // A null value cannot be written as an object, so it throws unless this adapter is wrapped in
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ApprovalUrl")
    stringAdapter.toJson(writer, value.approvalUrl)
    writer.name("Country")
    stringAdapter.toJson(writer, value.country)
    writer.name("Environment")
    stringAdapter.toJson(writer, value.environment)
    writer.endObject()
  }
}
