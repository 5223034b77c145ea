/*
 * Reads and writes RedeemedCoupon as a JSON object with the keys Description, RedeemedCashback and
 * TriggeredBy through Moshi child adapters. fromJson accepts the keys in any order and skips
 * unknown ones. It requires the first two keys to be present and non-null, while TriggeredBy may
 * be missing or null. toJson writes the three keys in that fixed order.
 */
package io.dranotro.model.transaction

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RedeemedCouponJsonAdapter(moshi: Moshi) : JsonAdapter<RedeemedCoupon>() {
  /**
   * A name's index here is its branch in fromJson: 0 is Description, 1 is RedeemedCashback and 2
   * is TriggeredBy.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("Description", "RedeemedCashback", "TriggeredBy")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "Description")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "RedeemedCashback")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "TriggeredBy")

  override fun toString(): String {
    return StringBuilder(36).append("GeneratedJsonAdapter(").append("RedeemedCoupon").append(')').toString()
  }

  override fun fromJson(reader: JsonReader): RedeemedCoupon {
    // The locals reuse the property names; a null after the loop means the key was absent.
    var Description: String? = null
    var RedeemedCashback: Double? = null
    var TriggeredBy: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> Description = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("Description", "Description", reader)
        // For example, {"RedeemedCashback": null} fails at this value, not as a missing property.
        1 -> RedeemedCashback = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("RedeemedCashback", "RedeemedCashback", reader)
        2 -> TriggeredBy = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RedeemedCoupon(
        Description = Description ?: throw Util.missingProperty("Description", "Description",
            reader),
        RedeemedCashback = RedeemedCashback ?: throw Util.missingProperty("RedeemedCashback",
            "RedeemedCashback", reader),
        TriggeredBy = TriggeredBy
    )
  }

  override fun toJson(writer: JsonWriter, value: RedeemedCoupon?) {
    // A null coupon is rejected; writing nullable values requires wrapping this adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Description")
    stringAdapter.toJson(writer, value.Description)
    writer.name("RedeemedCashback")
    doubleAdapter.toJson(writer, value.RedeemedCashback)
    writer.name("TriggeredBy")
    nullableStringAdapter.toJson(writer, value.TriggeredBy)
    writer.endObject()
  }
}
