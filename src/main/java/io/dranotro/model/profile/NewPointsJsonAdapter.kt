/*
 * Maps NewPoints to and from a one-key JSON object {"NewPoints": n}. Unknown keys are skipped, and
 * a missing or null count makes reading fail.
 */
package io.dranotro.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NewPointsJsonAdapter(moshi: Moshi) : JsonAdapter<NewPoints>() {

  private val options: JsonReader.Options = JsonReader.Options.of("NewPoints")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "NewPoints")

  /**
   * The capacity of 31 is the exact length of the result: 21 for the prefix, 9 for NewPoints and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("NewPoints").append(')') }

  override fun fromJson(reader: JsonReader): NewPoints {
    var newPoints: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails at once, while an absent key is reported later by
        // missingProperty; a value that is not an integer is rejected by the int adapter.
        0 -> newPoints = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("NewPoints", "NewPoints",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NewPoints(
        newPoints = newPoints ?: throw Util.missingProperty("NewPoints", "NewPoints", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: NewPoints?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("NewPoints")
    intAdapter.toJson(writer, value_.newPoints)
    writer.endObject()
  }
}
