/*
 * Maps a Bootstrap to and from a JSON object with the keys Timestamp, Master and Tags, all three
 * required. The constructor asks the Moshi instance for one adapter per property type. fromJson
 * and toJson then hand each value to the matching adapter in turn, so parsing of Master and of
 * each Tag depends on whatever adapters that Moshi instance supplies.
 */
package io.dranotro.model

import com.dranotro.android.utils.backend.content.Tag
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.dranotro.model.master.Master

@Suppress("unused")
class BootstrapJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Bootstrap>() {
    /**
     * Key order here fixes the indexes selectName returns: 0 for Timestamp, 1 for Master, 2 for
     * Tags. Reordering it means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("Timestamp", "Master", "Tags")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "Timestamp")
    private val masterAdapter: JsonAdapter<Master> = moshi.adapter(Master::class.java, emptySet(),
        "Master")
    private val listOfTagAdapter: JsonAdapter<List<Tag>> = moshi.adapter(Types.newParameterizedType(
        List::class.java, Tag::class.java), emptySet(), "Tags")

    override fun toString(): String = StringBuilder(31)
        .append("GeneratedJsonAdapter(").append("Bootstrap").append(')').toString()

    override fun fromJson(reader: JsonReader): Bootstrap {
        var timestamp: Long? = null
        var master: Master? = null
        var tags: List<Tag>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys match exactly, and a repeated key overwrites the earlier value. An explicit
            // JSON null throws at once, while an absent key is only caught after the loop.
            when (reader.selectName(options)) {
                0 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Timestamp",
                        "Timestamp", reader)
                1 -> master = masterAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Master_",
                        "Master", reader)
                2 -> tags = listOfTagAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Tags",
                        "Tags", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required property the loop left unset throws here; for example, an object holding
        // only Timestamp fails on Master.
        return Bootstrap(
            timestamp = timestamp ?: throw Util.missingProperty("Timestamp", "Timestamp", reader),
            master = master ?: throw Util.missingProperty("Master_", "Master", reader),
            tags = tags ?: throw Util.missingProperty("Tags", "Tags", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Bootstrap?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.name("Master")
        masterAdapter.toJson(writer, value_.master)
        writer.name("Tags")
        listOfTagAdapter.toJson(writer, value_.tags)
        writer.endObject()
    }
}
