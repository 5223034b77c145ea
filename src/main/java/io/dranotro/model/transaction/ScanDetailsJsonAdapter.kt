/*
 * Converts a JSON object with a single Transaction key to and from ScanDetails. The nested object
 * goes to the Transaction adapter that the given Moshi instance supplies. Unknown keys are skipped
 * on read, and the Transaction value is required.
 */
package io.dranotro.model.transaction

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** ScanDetailsJsonAdapter is a helper to allow for automatic mapping the api response json to a kotlin class
 */
class ScanDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ScanDetails>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Transaction")
    private val transactionAdapter: JsonAdapter<Transaction> =
        moshi.adapter(Transaction::class.java, emptySet(),"Transaction")

    override fun toString(): String {
        return StringBuilder(33).append("GeneratedJsonAdapter(").append("ScanDetails").append(')').toString()
    }

    /**
     * A null Transaction value fails immediately through unexpectedNull. An object without the
     * key, such as {}, fails only after endObject through missingProperty. If the key repeats, the
     * last value wins.
     */
    override fun fromJson(reader: JsonReader): ScanDetails {
        var transaction: Transaction? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> transaction = transactionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "Transaction_",
                        "Transaction",
                        reader
                    )
            }
        }
        reader.endObject()
        return ScanDetails(
            transaction
                ?: throw Util.missingProperty("Transaction_", "Transaction", reader)
        )
    }

    /**
     * This always writes exactly one key, and null input throws instead of producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ScanDetails?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Transaction")
        transactionAdapter.toJson(writer, value.Transaction)
        writer.endObject()
    }
}
