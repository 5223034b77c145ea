/*
 * Converts OneclickTransactionResult objects to and from a JSON object with the keys "BuyOrder",
 * "Code" and "Status" using Moshi. The String and Int adapters are fetched from Moshi once, at
 * construction, and reused for every call. Reading fills nullable locals in whatever order the
 * keys arrive, and builds the result only after the object closes. A repeated key keeps its last
 * value. Writing always emits the three keys in one fixed order.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OneclickTransactionResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<OneclickTransactionResult>() {
  /**
   * selectName returns the index of a matched name in this list, so reordering it would misroute
   * values in the when branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("BuyOrder", "Code", "Status")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "BuyOrder")
  /**
   * The same adapter is used for both Code and Status.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Code")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("OneclickTransactionResult").append(')')
      }

  override fun fromJson(reader: JsonReader): OneclickTransactionResult {
    var buyOrder: String? = null
    var code: Int? = null
    var status: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, which is a different error from the key being absent.
        0 -> buyOrder = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("BuyOrder",
            "BuyOrder", reader)
        1 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Code", "Code",
            reader)
        2 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Status", "Status",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed so that the reader moves past the whole unknown pair.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any of the three keys that never appeared throws here. For example,
    // {"BuyOrder":"A1","Code":0} fails on Status.
    return OneclickTransactionResult(
        buyOrder = buyOrder ?: throw Util.missingProperty("BuyOrder", "BuyOrder", reader),
        code = code ?: throw Util.missingProperty("Code", "Code", reader),
        status = status ?: throw Util.missingProperty("Status", "Status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: OneclickTransactionResult?) {
    // Callers that may pass null must wrap this adapter in nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("BuyOrder")
    stringAdapter.toJson(writer, value.buyOrder)
    writer.name("Code")
    intAdapter.toJson(writer, value.code)
    writer.name("Status")
    intAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
