/*
 * Converts NewIdentity to and from a JSON object with capitalized keys. fromJson collects each
 * recognized key into a local nullable and skips unknown keys. It builds the object only after the
 * whole JSON object is consumed, and it requires ApiKey, UserId and Environment. toJson writes all
 * seven keys in a fixed order. The delegate adapters are fetched once at construction and are
 * shared by both directions.
 */
package io.dranotro.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NewIdentityJsonAdapter(moshi: Moshi) : JsonAdapter<NewIdentity>() {

  /**
   * The order of these keys fixes the indices that selectName returns, so the when branches in
   * fromJson must be renumbered if a name is moved or inserted.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ApiKey", "UserId", "ProfileToken",
      "ProfileSecret", "ShortToken", "Environment", "FirebaseCustomToken")

  /**
   * This single adapter serves both ApiKey and Environment; the last argument only names the
   * property for the lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "ApiKey")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "UserId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "ProfileToken")

  /**
   * The capacity of 33 is the exact length of the result: 21 for the prefix, 11 for NewIdentity
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("NewIdentity").append(')') }

  override fun fromJson(reader: JsonReader): NewIdentity {
    var apiKey: String? = null
    var userId: Long? = null
    var profileToken: String? = null
    var profileSecret: String? = null
    var shortToken: String? = null
    var environment: String? = null
    var firebaseCustomToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails here with unexpectedNull, while an absent
        // key is caught only after the loop with missingProperty. A repeated key overwrites its
        // earlier value.
        0 -> apiKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ApiKey", "ApiKey",
            reader)
        1 -> userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("UserId", "UserId", reader)
        2 -> profileToken = nullableStringAdapter.fromJson(reader)
        3 -> profileSecret = nullableStringAdapter.fromJson(reader)
        4 -> shortToken = nullableStringAdapter.fromJson(reader)
        5 -> environment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Environment",
            "Environment", reader)
        6 -> firebaseCustomToken = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Optional tokens stay null when they are absent or null in the input, so an object holding
    // only ApiKey, UserId and Environment yields four null tokens.
    return NewIdentity(
        apiKey = apiKey ?: throw Util.missingProperty("ApiKey", "ApiKey", reader),
        userId = userId ?: throw Util.missingProperty("UserId", "UserId", reader),
        profileToken = profileToken,
        profileSecret = profileSecret,
        shortToken = shortToken,
        environment = environment ?: throw Util.missingProperty("Environment", "Environment", reader),
        firebaseCustomToken = firebaseCustomToken
    )
  }

  override fun toJson(writer: JsonWriter, value_: NewIdentity?) {
    // A null value is rejected rather than written as JSON null; callers must wrap the adapter
    // with nullSafe to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ApiKey")
    stringAdapter.toJson(writer, value_.apiKey)
    writer.name("UserId")
    longAdapter.toJson(writer, value_.userId)
    writer.name("ProfileToken")
    nullableStringAdapter.toJson(writer, value_.profileToken)
    writer.name("ProfileSecret")
    nullableStringAdapter.toJson(writer, value_.profileSecret)
    writer.name("ShortToken")
    nullableStringAdapter.toJson(writer, value_.shortToken)
    writer.name("Environment")
    stringAdapter.toJson(writer, value_.environment)
    writer.name("FirebaseCustomToken")
    nullableStringAdapter.toJson(writer, value_.firebaseCustomToken)
    writer.endObject()
  }
}
