/*
 * Converts Position objects to and from JSON objects keyed by capitalised property names, using
 * Moshi. Each property goes through a child adapter fetched once from the Moshi instance at
 * construction. fromJson gathers values into nullable locals while keys arrive in any order, then
 * builds the Position; toJson writes all seven keys in a fixed order. ProductId, Amount and
 * CurrentGrossPrice must be present and non-null, while the other four may be absent or null.
 */
package io.dranotro.model.transaction

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PositionJsonAdapter(moshi: Moshi) : JsonAdapter<Position>() {
  /**
   * selectName returns a name's index in this table, which is the branch number in fromJson, so
   * reordering these names means renumbering the branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("ProductId", "Name", "ProductProps", "ImageUrl", "Amount",
      "CurrentGrossPrice", "VatInPercent")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ProductId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "Name")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
          String::class.java), emptySet(), "ProductProps")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "Amount")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "CurrentGrossPrice")

  /**
   * Built from the object type rather than the primitive, so a null VatInPercent can be read and
   * written.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "VatInPercent")

  override fun toString(): String {
    return StringBuilder(30).append("GeneratedJsonAdapter(").append("Position").append(')').toString()
  }

  override fun fromJson(reader: JsonReader): Position {
    // Each local starts as null so that, after the loop, null means the key never appeared; a
    // repeated key overwrites the earlier value.
    var productId: String? = null
    var name: String? = null
    var productProps: Map<String, String>? = null
    var imageUrl: String? = null
    var amount: Int? = null
    var currentGrossPrice: Double? = null
    var vatInPercent: Double? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // For example, "Amount" selects 4, and any key not in options selects -1.
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails here, at the value, rather than later
        // as a missing property.
        0 -> productId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ProductId", "ProductId", reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> productProps = nullableMapOfStringStringAdapter.fromJson(reader)
        3 -> imageUrl = nullableStringAdapter.fromJson(reader)
        4 -> amount = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("Amount", "Amount", reader)
        5 -> currentGrossPrice = doubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("CurrentGrossPrice", "CurrentGrossPrice", reader)
        6 -> vatInPercent = nullableDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested objects and arrays included, so unknown
          // keys are tolerated.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required local still null here was never supplied, so a missing-property error is raised;
    // optional ones pass through as null.
    return Position(
        productId ?: throw Util.missingProperty("ProductId", "ProductId", reader),
        name,
        productProps,
        imageUrl,
        amount ?: throw Util.missingProperty("Amount", "Amount", reader),
        currentGrossPrice ?: throw Util.missingProperty("CurrentGrossPrice",
            "CurrentGrossPrice", reader),
        vatInPercent
    )
  }

  override fun toJson(writer: JsonWriter, value: Position?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ProductId")
    stringAdapter.toJson(writer, value.ProductId)
    writer.name("Name")
    nullableStringAdapter.toJson(writer, value.Name)
    writer.name("ProductProps")
    nullableMapOfStringStringAdapter.toJson(writer, value.ProductProps)
    writer.name("ImageUrl")
    nullableStringAdapter.toJson(writer, value.ImageUrl)
    writer.name("Amount")
    intAdapter.toJson(writer, value.Amount)
    writer.name("CurrentGrossPrice")
    doubleAdapter.toJson(writer, value.CurrentGrossPrice)
    writer.name("VatInPercent")
    nullableDoubleAdapter.toJson(writer, value.VatInPercent)
    writer.endObject()
  }
}
