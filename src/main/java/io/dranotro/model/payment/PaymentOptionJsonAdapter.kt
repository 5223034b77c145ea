/*
 * Converts PaymentOption to and from a five-key JSON object, using an adapter from Moshi for each
 * value. fromJson takes keys in any order, skips unknown ones and marks each key it sees by
 * clearing a mask bit. If all five keys were seen, it calls the constructor directly. Otherwise it
 * passes the mask to the defaults constructor, which it looks up by reflection and caches in
 * constructorRef. toJson writes all five keys.
 */
package io.dranotro.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PaymentOptionJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentOption>() {
  /**
   * These positions are the indexes selectName returns, so they must stay in step with the when
   * branches and the mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Identifier", "Name", "IconUrl",
      "Type", "PaymentOptionId")

  /**
   * Shared by the Identifier and PaymentOptionId keys.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "Identifier")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "Name")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "IconUrl")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "Type")

  /**
   * Concurrent first reads may each look up the constructor, but they store equivalent objects, so
   * the cache only spares repeated reflection.
   */
  @Volatile
  private var constructorRef: Constructor<PaymentOption>? = null

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PaymentOption").append(')')
    }

  public override fun fromJson(reader: JsonReader): PaymentOption {
    // All bits start set, and the key at index n clears bit n, so an absent key leaves its bit set
    // for the defaults constructor.
    var mask0 = -1
    // Non-null starting values give the reflective call a value for each primitive slot even when
    // the key is absent.
    var identifierValue: Long? = 0L
    var nameValue: String? = null
    var iconUrlValue: String? = null
    var typeValue: Int? = 0
    var paymentOptionIdValue: Long? = 0L

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null fails here instead of falling back to a default.
          identifierValue = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Identifier",
                "Identifier", reader)
          mask0 = mask0 and 0x0001.inv()
        }
        1 -> {
          nameValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Name", "Name",
                reader)
          mask0 = mask0 and 0x0002.inv()
        }
        2 -> {
          // A JSON null is accepted and still clears the bit, so it replaces any default.
          iconUrlValue = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0004.inv()
        }
        3 -> {
          typeValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Type", "Type", reader)
          mask0 = mask0 and 0x0008.inv()
        }
        4 -> {
          paymentOptionIdValue = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("PaymentOptionId", "PaymentOptionId", reader)
          mask0 = mask0 and 0x0010.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // 0xffffffe0 has every bit set except the low five, meaning all keys were read. With only
    // Identifier and Name read, mask0 is 0xfffffffc and the reflective branch runs.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      PaymentOption(
         Identifier = identifierValue!!,
         Name = nameValue as String,
         IconUrl = iconUrlValue,
         Type = typeValue!!,
         PaymentOptionId = paymentOptionIdValue!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          PaymentOption::class.java.getDeclaredConstructor(Long::class.java,
          String::class.java, String::class.java, Int::class.java, Long::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments are the five values, then the mask, then null for the marker parameter.
      localConstructor.newInstance(
          identifierValue,
          nameValue,
          iconUrlValue,
          typeValue,
          paymentOptionIdValue,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: PaymentOption?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("Identifier")
    longAdapter.toJson(writer, value_.Identifier)
    writer.name("Name")
    stringAdapter.toJson(writer, value_.Name)
    writer.name("IconUrl")
    nullableStringAdapter.toJson(writer, value_.IconUrl)
    writer.name("Type")
    intAdapter.toJson(writer, value_.Type)
    writer.name("PaymentOptionId")
    longAdapter.toJson(writer, value_.PaymentOptionId)
    writer.endObject()
  }
}
