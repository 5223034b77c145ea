/*
 * Reads and writes RabobankPaymentResponse as a JSON object whose single string key, redirectUrl,
 * is required; other keys are skipped when reading.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RabobankPaymentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RabobankPaymentResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("redirectUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "redirectUrl")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("RabobankPaymentResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): RabobankPaymentResponse {
    // Stays null until the key is read, and a repeated key overwrites the earlier value.
    var redirectUrl: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails here, while an absent key fails only after the whole object has been
        // read.
        0 -> redirectUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("redirectUrl",
            "redirectUrl", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RabobankPaymentResponse(
        redirectUrl = redirectUrl ?: throw Util.missingProperty("redirectUrl", "redirectUrl", reader)
    )
  }

  /**
   * A null value throws instead of writing JSON null; calling nullSafe() on this adapter handles
   * that case.
   */
  override fun toJson(writer: JsonWriter, value_: RabobankPaymentResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("redirectUrl")
    stringAdapter.toJson(writer, value_.redirectUrl)
    writer.endObject()
  }
}
