/*
 * Converts BalanceProvider to and from JSON, letting constructor defaults fill in keys the input
 * leaves out. fromJson reads each known key through a per-type delegate adapter and records in a
 * bit mask which of the six keys it saw. When all six appear, it calls the constructor directly.
 * Otherwise it calls the Kotlin synthetic defaults constructor, which it finds by reflection and
 * caches in constructorRef. toJson writes all six keys in a fixed order.
 */
package io.dranotro.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.dranotro.model.menu.LocalizablePrice
import io.dranotro.model.payment.PaymentOption
import java.lang.reflect.Constructor

internal class BalanceProviderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BalanceProvider>() {
    /**
     * The position of each name in this list is both the index selectName returns and the bit
     * number cleared in mask0 for that key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("BalanceProviderId",
            "Name",
            "Balance",
            "Limits",
            "ChargeConfigs",
            "IsPayoutAllowed")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
            "BalanceProviderId")
    /**
     * Name, Limits and ChargeConfigs use nullable adapters, so an explicit JSON null is stored as
     * null. The other three keys throw on null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "Name")
    private val localizablePriceAdapter: JsonAdapter<LocalizablePrice> =
            moshi.adapter<LocalizablePrice>(LocalizablePrice::class.java, emptySet(), "Balance")
    private val nullableBalanceLimitsAdapter: JsonAdapter<BalanceLimits?> =
            moshi.adapter<BalanceLimits?>(BalanceLimits::class.java, emptySet(), "Limits")
    private val nullableListOfPaymentOptionAdapter: JsonAdapter<List<PaymentOption>?> = moshi.adapter<List<PaymentOption>?>(Types.newParameterizedType(List::class.java, PaymentOption::class.java),
            emptySet(),
            "ChargeConfigs")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "IsPayoutAllowed")

    /**
     * Caches the reflective lookup of the defaults constructor. It is volatile so a value written
     * by one thread is visible to others; a concurrent first call just repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<BalanceProvider>? = null

    /**
     * The capacity of 37 is 21 characters for the prefix, 15 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("BalanceProvider").append(')')
    }

    override fun fromJson(reader: JsonReader): BalanceProvider {
        // These are primitive placeholders. When a key is missing, its mask bit stays set and the
        // constructor default replaces this value.
        var balanceProviderId: Long = 0L
        var name: String? = null
        var balance: LocalizablePrice? = null
        var limits: BalanceLimits? = null
        var chargeConfigs: List<PaymentOption>? = null
        var isPayoutAllowed: Boolean = false
        reader.beginObject()
        // All 32 bits start set, and reading a key clears its own bit. A set bit among the low six
        // therefore means that parameter was absent.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    balanceProviderId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("BalanceProviderId",
                            "BalanceProviderId", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // An explicit null still clears the bit, so it overrides any constructor
                    // default for Name.
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    balance = localizablePriceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Balance",
                            "Balance", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    limits = nullableBalanceLimitsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    chargeConfigs = nullableListOfPaymentOptionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    isPayoutAllowed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("IsPayoutAllowed",
                            "IsPayoutAllowed", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 has the low six bits clear, meaning every key was seen. For example, if only
        // BalanceProviderId and Balance are present, bits 0 and 2 are cleared, leaving 0xfffffffa,
        // and the reflective path is taken.
        if (mask0 == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return BalanceProvider(
                    BalanceProviderId = balanceProviderId,
                    Name = name,
                    Balance = balance as LocalizablePrice,
                    Limits = limits,
                    ChargeConfigs = chargeConfigs,
                    IsPayoutAllowed = isPayoutAllowed
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<BalanceProvider> = this.constructorRef ?:
                BalanceProvider::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        String::class.java, LocalizablePrice::class.java, BalanceLimits::class.java,
                        List::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the synthetic constructor which parameters to replace with their
            // defaults. The trailing null fills the DefaultConstructorMarker slot.
            return localConstructor.newInstance(
                    balanceProviderId,
                    name,
                    balance,
                    limits,
                    chargeConfigs,
                    isPayoutAllowed,
                    mask0,
                    null
            )
        }
    }

    /**
     * A null value throws here; callers that may pass null need the nullSafe wrapper named in the
     * message.
     */
    override fun toJson(writer: JsonWriter, value_: BalanceProvider?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("BalanceProviderId")
        longAdapter.toJson(writer, value_.BalanceProviderId)
        writer.name("Name")
        nullableStringAdapter.toJson(writer, value_.Name)
        writer.name("Balance")
        localizablePriceAdapter.toJson(writer, value_.Balance)
        writer.name("Limits")
        nullableBalanceLimitsAdapter.toJson(writer, value_.Limits)
        writer.name("ChargeConfigs")
        nullableListOfPaymentOptionAdapter.toJson(writer, value_.ChargeConfigs)
        writer.name("IsPayoutAllowed")
        booleanAdapter.toJson(writer, value_.IsPayoutAllowed)
        writer.endObject()
    }
}
