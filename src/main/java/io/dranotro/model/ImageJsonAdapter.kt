/*
 * Converts an Image to and from a JSON object with keys Guid, QuestionId, ProductId and Filename.
 * Guid and Filename are required strings sharing one adapter. The two ids share a nullable long
 * adapter, so they may be absent or null and still produce an Image.
 */
package io.dranotro.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ImageJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Image>() {
    private val options: JsonReader.Options = JsonReader.Options
            .of("Guid", "QuestionId", "ProductId", "Filename")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "Guid")
    /**
     * Requested with the boxed Long type, so a JSON null is accepted and passed through as null
     * rather than rejected.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "QuestionId")

    override fun toString(): String = StringBuilder(27)
            .append("GeneratedJsonAdapter(").append("Image").append(')').toString()

    override fun fromJson(reader: JsonReader): Image {
        var Guid: String? = null
        var QuestionId: Long? = null
        var ProductId: Long? = null
        var Filename: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, and a repeated key keeps its last value. A null Guid or
            // Filename throws immediately.
            when (reader.selectName(options)) {
                0 -> Guid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Guid", "Guid",
                        reader)
                1 -> QuestionId = nullableLongAdapter.fromJson(reader)
                2 -> ProductId = nullableLongAdapter.fromJson(reader)
                3 -> Filename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Filename",
                        "Filename", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An id missing from the JSON stays null here, whereas a missing Guid or Filename throws;
        // for example, {"Guid":"a","QuestionId":3} fails on Filename.
        return Image(
                guid = Guid ?: throw Util.missingProperty("Guid", "Guid", reader),
                questionId = QuestionId,
                productId = ProductId,
                filename = Filename ?: throw Util.missingProperty("Filename", "Filename", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Image?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all four keys in a fixed order, handing null ids to the nullable adapter instead
        // of skipping the key here.
        writer.beginObject()
        writer.name("Guid")
        stringAdapter.toJson(writer, value_.guid)
        writer.name("QuestionId")
        nullableLongAdapter.toJson(writer, value_.questionId)
        writer.name("ProductId")
        nullableLongAdapter.toJson(writer, value_.productId)
        writer.name("Filename")
        stringAdapter.toJson(writer, value_.filename)
        writer.endObject()
    }
}
