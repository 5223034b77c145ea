/*
 * Converts an EpaperProduct to and from a JSON object holding four long fields. fromJson accepts
 * the names in any order, matches each through a prebuilt options table and skips names it does
 * not know. It checks that every field was present only after the object closes. toJson always
 * writes the same four names in a fixed order. One long adapter does all reading and writing.
 */
package io.dranotro.model.menu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EpaperProductJsonAdapter(moshi: Moshi) : JsonAdapter<EpaperProduct>() {
    /**
     * Each name's position here is the case number selectName returns in fromJson, so reordering
     * this list changes which variable receives which value.
     */
    private val options = JsonReader.Options.of("StoreId", "MenuCardId", "MenuCategoryDescriptorId", "MenuItemIndex")

    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "StoreId")

    override fun toString(): String {
        return "GeneratedJsonAdapter(EpaperProduct)"
    }

    override fun fromJson(reader: JsonReader): EpaperProduct? {
        // Kept nullable so that after the loop a null means the name never appeared in the object.
        var storeId: Long? = null
        var menuCardId: Long? = null
        var menuCategoryDescriptorId: Long? = null
        var menuItemIndex: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a name repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    storeId = longAdapter.fromJson(reader)
                    // An explicit JSON null fails at once, naming the field in the error.
                    if (storeId == null) throw Util.unexpectedNull("StoreId", "StoreId", reader)
                }
                1 -> {
                    menuCardId = longAdapter.fromJson(reader)
                    if (menuCardId == null) throw Util.unexpectedNull("MenuCardId", "MenuCardId", reader)
                }
                2 -> {
                    menuCategoryDescriptorId = longAdapter.fromJson(reader)
                    if (menuCategoryDescriptorId == null) throw Util.unexpectedNull("MenuCategoryDescriptorId", "MenuCategoryDescriptorId", reader)
                }
                3 -> {
                    menuItemIndex = longAdapter.fromJson(reader)
                    if (menuItemIndex == null) throw Util.unexpectedNull("MenuItemIndex", "MenuItemIndex", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also passes over a nested object or array in one call.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"StoreId":1,"MenuCardId":2,"MenuCategoryDescriptorId":3} reaches endObject
        // without error and then fails at the MenuItemIndex check.
        if (storeId == null) {
            throw Util.missingProperty("StoreId", "StoreId", reader)
        }
        if (menuCardId == null) {
            throw Util.missingProperty("MenuCardId", "MenuCardId", reader)
        }
        if (menuCategoryDescriptorId == null) {
            throw Util.missingProperty("MenuCategoryDescriptorId", "MenuCategoryDescriptorId", reader)
        }
        if (menuItemIndex == null) {
            throw Util.missingProperty("MenuItemIndex", "MenuItemIndex", reader)
        }
        return EpaperProduct(
            storeId,
            menuCardId,
            menuCategoryDescriptorId,
            menuItemIndex
        )
    }

    /**
     * Output order is fixed and does not depend on the order the fields were read in.
     */
    override fun toJson(writer: JsonWriter, value_: EpaperProduct?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("StoreId")
        longAdapter.toJson(writer, value_.storeId)
        writer.name("MenuCardId")
        longAdapter.toJson(writer, value_.menuCardId)
        writer.name("MenuCategoryDescriptorId")
        longAdapter.toJson(writer, value_.menuCategoryDescriptorId)
        writer.name("MenuItemIndex")
        longAdapter.toJson(writer, value_.menuItemIndex)
        writer.endObject()
    }
}
