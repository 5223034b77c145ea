/*
 * Converts NewLoyaltyPoint objects to and from JSON objects for Moshi. Delegate adapters for each
 * value type are fetched once from the Moshi instance in the constructor and shared by fromJson
 * and toJson. fromJson gathers each known property into a nullable local while scanning the
 * object, then requires the seven non-optional ones before calling the constructor;
 * RecentTransactionVolumes and RebateInPercent may be absent or null. toJson writes all nine names
 * in a fixed order.
 */
package io.dranotro.model.transaction

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NewLoyaltyPointJsonAdapter(moshi: Moshi) : JsonAdapter<NewLoyaltyPoint>() {

    /**
     * Positions here are the indexes selectName returns and the when branches in fromJson match,
     * so inserting or reordering a name means renumbering those branches; "SpecialType", for
     * example, is index 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "LevelName", "NewPoints", "TotalCollectedPoints", "LevelEntryMark",
        "UseProgressBar", "RedeemedCashback", "SpecialType",
        "RecentTransactionVolumes", "RebateInPercent"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "LevelName")

    /**
     * One int adapter serves NewPoints, TotalCollectedPoints, LevelEntryMark and SpecialType.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "NewPoints")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "UseProgressBar")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "RedeemedCashback")

    private val nullableListOfDoubleAdapter: JsonAdapter<List<Double>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, Double::class.javaObjectType
            ), emptySet(), "RecentTransactionVolumes"
        )

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "RebateInPercent")

    override fun toString(): String = "GeneratedJsonAdapter(NewLoyaltyPoint)"

    override fun fromJson(reader: JsonReader): NewLoyaltyPoint {
        // Each local stays null until its name is read, which is how fromJson later tells a
        // missing property apart; if a name appears twice, the later value wins.
        var levelName: String? = null
        var newPoints: Int? = null
        var totalCollectedPoints: Int? = null
        var levelEntryMark: Int? = null
        var useProgressBar: Boolean? = null
        var redeemedCashback: Double? = null
        var specialType: Int? = null
        var recentTransactionVolumes: List<Double>? = null
        var rebateInPercent: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names yield -1 and are skipped with their value, so extra fields are ignored
            // rather than rejected.
            when (reader.selectName(options)) {
                // A JSON null for a required property fails here with unexpectedNull instead of
                // counting as missing.
                0 -> levelName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("LevelName", "LevelName", reader)
                1 -> newPoints = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("NewPoints", "NewPoints", reader)
                2 -> totalCollectedPoints = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("TotalCollectedPoints", "TotalCollectedPoints", reader)
                3 -> levelEntryMark = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("LevelEntryMark", "LevelEntryMark", reader)
                4 -> useProgressBar = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("UseProgressBar", "UseProgressBar", reader)
                5 -> redeemedCashback = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("RedeemedCashback", "RedeemedCashback", reader)
                6 -> specialType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("SpecialType", "SpecialType", reader)
                // Only these two optional properties accept null, which just leaves the local
                // null.
                7 -> recentTransactionVolumes = nullableListOfDoubleAdapter.fromJson(reader)
                8 -> rebateInPercent = nullableDoubleAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Required checks run after endObject, so the whole object is consumed first; a payload
        // lacking "LevelEntryMark" throws missingProperty for that name.
        return NewLoyaltyPoint(
            levelName ?: throw Util.missingProperty("LevelName", "LevelName", reader),
            newPoints ?: throw Util.missingProperty("NewPoints", "NewPoints", reader),
            totalCollectedPoints ?: throw Util.missingProperty("TotalCollectedPoints", "TotalCollectedPoints", reader),
            levelEntryMark ?: throw Util.missingProperty("LevelEntryMark", "LevelEntryMark", reader),
            useProgressBar ?: throw Util.missingProperty("UseProgressBar", "UseProgressBar", reader),
            redeemedCashback ?: throw Util.missingProperty("RedeemedCashback", "RedeemedCashback", reader),
            specialType ?: throw Util.missingProperty("SpecialType", "SpecialType", reader),
            recentTransactionVolumes,
            rebateInPercent
        )
    }

    override fun toJson(writer: JsonWriter, value_: NewLoyaltyPoint?) {
        // Writing a null NewLoyaltyPoint needs a nullSafe() wrapper around this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("LevelName"); stringAdapter.toJson(writer, value_.LevelName)
        writer.name("NewPoints"); intAdapter.toJson(writer, value_.NewPoints)
        writer.name("TotalCollectedPoints"); intAdapter.toJson(writer, value_.TotalCollectedPoints)
        writer.name("LevelEntryMark"); intAdapter.toJson(writer, value_.LevelEntryMark)
        writer.name("UseProgressBar"); booleanAdapter.toJson(writer, value_.UseProgressBar)
        writer.name("RedeemedCashback"); doubleAdapter.toJson(writer, value_.RedeemedCashback)
        writer.name("SpecialType"); intAdapter.toJson(writer, value_.SpecialType)
        // Optional properties go to their nullable adapters as they are, even when null.
        writer.name("RecentTransactionVolumes"); nullableListOfDoubleAdapter.toJson(writer, value_.RecentTransactionVolumes)
        writer.name("RebateInPercent"); nullableDoubleAdapter.toJson(writer, value_.RebateInPercent)
        writer.endObject()
    }
}
