/*
 * Converts SsoDescriptor to and from a JSON object keyed AuthorityUrl, ClientId, ClientSecret,
 * ButtonLogoUrl and ButtonText. fromJson gathers the values in locals and ignores unknown keys. It
 * then requires AuthorityUrl, ClientId and ButtonText, and leaves the other two as null when they
 * are absent. toJson writes all five keys in the same order.
 */
package io.dranotro.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SsoDescriptorJsonAdapter(moshi: Moshi) : JsonAdapter<SsoDescriptor>() {

  /**
   * The index of each name here must match its branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("AuthorityUrl", "ClientId",
      "ClientSecret", "ButtonLogoUrl", "ButtonText")

  /**
   * This adapter is shared by the three required strings, and the nullable adapter is shared by
   * the two optional ones.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "AuthorityUrl")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "ClientSecret")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SsoDescriptor").append(')') }

  override fun fromJson(reader: JsonReader): SsoDescriptor {
    var authorityUrl: String? = null
    var clientId: String? = null
    var clientSecret: String? = null
    var buttonLogoUrl: String? = null
    var buttonText: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required key that is present but null fails immediately. A key that is absent fails
        // only when the object is built after endObject.
        0 -> authorityUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("AuthorityUrl",
            "AuthorityUrl", reader)
        1 -> clientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ClientId", "ClientId",
            reader)
        2 -> clientSecret = nullableStringAdapter.fromJson(reader)
        3 -> buttonLogoUrl = nullableStringAdapter.fromJson(reader)
        4 -> buttonText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ButtonText",
            "ButtonText", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an input without ButtonText throws missingProperty here even if every other key
    // is valid.
    return SsoDescriptor(
        authorityUrl = authorityUrl ?: throw Util.missingProperty("AuthorityUrl", "AuthorityUrl", reader),
        clientId = clientId ?: throw Util.missingProperty("ClientId", "ClientId", reader),
        clientSecret = clientSecret,
        buttonLogoUrl = buttonLogoUrl,
        buttonText = buttonText ?: throw Util.missingProperty("ButtonText", "ButtonText", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SsoDescriptor?) {
    // A null descriptor throws instead of producing JSON null, unless the caller wraps the adapter
    // in nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("AuthorityUrl")
    stringAdapter.toJson(writer, value_.authorityUrl)
    writer.name("ClientId")
    stringAdapter.toJson(writer, value_.clientId)
    writer.name("ClientSecret")
    nullableStringAdapter.toJson(writer, value_.clientSecret)
    writer.name("ButtonLogoUrl")
    nullableStringAdapter.toJson(writer, value_.buttonLogoUrl)
    writer.name("ButtonText")
    stringAdapter.toJson(writer, value_.buttonText)
    writer.endObject()
  }
}
