/*
 * Converts Login to and from JSON with Moshi, using PascalCase keys. Reading walks the object once
 * and maps each known key by its index in options to a local variable. It skips unknown keys and
 * checks the required ApiKey, Me and Environment fields only after the whole object is read.
 * Writing emits all eight keys in a fixed order, delegating each value to an adapter chosen by
 * type and nullability.
 */
package io.dranotro.model.profile

import com.dranotro.android.utils.backend.content.Me
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginJsonAdapter(moshi: Moshi) : JsonAdapter<Login>() {

    /**
     * Each name's position is the index that selectName returns, and that index is matched in
     * fromJson, so reordering this list without updating the when branches maps values to the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ApiKey",
            "Me",
            "ProfileToken",
            "ProfileSecret",
            "ShortToken",
            "Environment",
            "FirebaseCustomToken",
            "IssuedActionPoints")

    /**
     * This non-null adapter is shared by the two required strings, ApiKey and Environment.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "ApiKey")

    private val meAdapter: JsonAdapter<Me> = moshi.adapter<Me>(Me::class.java, emptySet(), "Me")

    /**
     * This adapter is shared by the four optional strings: ProfileToken, ProfileSecret, ShortToken
     * and FirebaseCustomToken.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "ProfileToken")

    /**
     * javaObjectType gives the boxed Integer type, so a JSON null can be read as a null value.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "IssuedActionPoints")

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Login").append(')')
    }

    /**
     * If a key repeats, the later value overwrites the earlier one, because each branch simply
     * assigns to its variable.
     */
    override fun fromJson(reader: JsonReader): Login {
        reader.beginObject()
        var apiKey: String? = null
        var profileToken: String? = null
        var profileSecret: String? = null
        var shortToken: String? = null
        var me_: Me? = null
        var environment: String? = null
        var firebaseCustomToken: String? = null
        var issuedActionPoints: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required key fails here at once, while an absent
                    // key fails only after the object ends.
                    apiKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ApiKey",
                            "ApiKey", reader)
                }
                1 -> {
                    me_ = meAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Me_", "Me", reader)
                }
                // Optional keys accept null and stay null when absent.
                2 -> profileToken = nullableStringAdapter.fromJson(reader)
                3 -> profileSecret = nullableStringAdapter.fromJson(reader)
                4 -> shortToken = nullableStringAdapter.fromJson(reader)
                5 -> {
                    environment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Environment",
                            "Environment", reader)
                }
                6 -> firebaseCustomToken = nullableStringAdapter.fromJson(reader)
                7 -> issuedActionPoints = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required fields are checked after the loop, so key order in the JSON does not matter;
        // for example, {"ApiKey":"a","Environment":"e"} fails with missingProperty for Me.
        return Login(
                apiKey = apiKey ?: throw Util.missingProperty("ApiKey", "ApiKey", reader),
                me = me_ ?: throw Util.missingProperty("Me_", "Me", reader),
                profileToken = profileToken,
                profileSecret = profileSecret,
                shortToken = shortToken,
                environment = environment ?: throw Util.missingProperty("Environment",
                        "Environment", reader),
                firebaseCustomToken = firebaseCustomToken,
                issuedActionPoints = issuedActionPoints
        )
    }

    /**
     * A null Login is rejected, so callers that need nullable values must wrap this adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: Login?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ApiKey")
        stringAdapter.toJson(writer, value_.apiKey)
        writer.name("Me")
        meAdapter.toJson(writer, value_.me)
        writer.name("ProfileToken")
        // Null optional values go to the writer as null, and whether the key appears in the output
        // depends on the writer's null-serialization setting.
        nullableStringAdapter.toJson(writer, value_.profileToken)
        writer.name("ProfileSecret")
        nullableStringAdapter.toJson(writer, value_.profileSecret)
        writer.name("ShortToken")
        nullableStringAdapter.toJson(writer, value_.shortToken)
        writer.name("Environment")
        stringAdapter.toJson(writer, value_.environment)
        writer.name("FirebaseCustomToken")
        nullableStringAdapter.toJson(writer, value_.firebaseCustomToken)
        writer.name("IssuedActionPoints")
        nullableIntAdapter.toJson(writer, value_.issuedActionPoints)
        writer.endObject()
    }
}
