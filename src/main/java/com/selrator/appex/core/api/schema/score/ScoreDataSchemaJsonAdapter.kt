/*
 * Converts ScoreDataSchema to and from a JSON object. fromJson accepts keys in any order, matches
 * each name to its index in the options table, and passes the value to one of three shared
 * nullable adapters for Int, String and Float. toJson writes all twelve keys in one fixed order
 * through the same adapters. The three adapters are resolved once from the Moshi instance at
 * construction and reused for every call.
 */
package com.selrator.appex.core.api.schema.score

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ScoreDataSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<ScoreDataSchema>() {
    /**
     * The position of each name here must match the number of its branch in fromJson. For example,
     * "score" is index 5, so its value is stored into score. Reordering this list without
     * renumbering the branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("brakingScore",
        "distractedDrivingScore", "earliestActiveDatetime", "latestActiveDatetime",
        "observedDays", "score", "speedingScore", "timeCalculated", "timeOfDayScore", "totalMiles",
        "tripCount", "userId")
    /**
     * A single Int? adapter serves all seven integer fields. javaObjectType gives the boxed
     * Integer, so a JSON null can be represented.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        MoshiAdapterFactory.adapterFor(moshi, Int::class.javaObjectType, "brakingScore", "adapter(...)")
    /**
     * Shared by the four string fields: the two active datetimes, timeCalculated and userId.
     * Timestamps stay strings and are never parsed.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiAdapterFactory.adapterFor(moshi, String::class.java, "earliestActiveDatetime", "adapter(...)")
    /**
     * Used only for totalMiles. It is boxed for the same null reason as the Int adapter.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        MoshiAdapterFactory.adapterFor(moshi, Float::class.javaObjectType, "totalMiles", "adapter(...)")

    override fun toString(): String = ObfuscatedStringLookup.lookup(
        37,
        "GeneratedJsonAdapter(ScoreDataSchema)",
        "toString(...)"
    )

    /**
     * Every local starts as null and nothing is checked after the loop, so a missing key simply
     * yields null. If a key appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ScoreDataSchema {
        reader.beginObject()
        var brakingScore: Int? = null
        var distractedDrivingScore: Int? = null
        var earliestActiveDatetime: String? = null
        var latestActiveDatetime: String? = null
        var observedDays: Int? = null
        var score: Int? = null
        var speedingScore: Int?
        var timeCalculated: String? = null
        var timeOfDayScore: Int?
        var totalMiles: Float? = null
        var tripCount: Int?
        var userId: String? = null
        // These three are declared without an initializer and must be set before the loop, because
        // the constructor call reads them.
        speedingScore = null
        timeOfDayScore = null
        tripCount = null
        while (reader.hasNext()) {
            // Returns the matching index from options, or -1 when the name is not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed name and value together, so extra fields in the
                    // payload are ignored rather than causing an error.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> brakingScore = nullableIntAdapter.fromJson(reader)

                1 -> distractedDrivingScore = nullableIntAdapter.fromJson(reader)

                2 -> earliestActiveDatetime = nullableStringAdapter.fromJson(reader)

                3 -> latestActiveDatetime = nullableStringAdapter.fromJson(reader)

                4 -> observedDays = nullableIntAdapter.fromJson(reader)

                5 -> score = nullableIntAdapter.fromJson(reader)

                6 -> speedingScore = nullableIntAdapter.fromJson(reader)

                7 -> timeCalculated = nullableStringAdapter.fromJson(reader)

                8 -> timeOfDayScore = nullableIntAdapter.fromJson(reader)

                9 -> totalMiles = nullableFloatAdapter.fromJson(reader)

                10 -> tripCount = nullableIntAdapter.fromJson(reader)

                11 -> userId = nullableStringAdapter.fromJson(reader)

                else -> {
                }
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for the enclosing
        // adapter.
        reader.endObject()
        return ScoreDataSchema(
            brakingScore,
            distractedDrivingScore,
            earliestActiveDatetime,
            latestActiveDatetime,
            observedDays,
            score,
            speedingScore,
            timeCalculated,
            timeOfDayScore,
            totalMiles,
            tripCount,
            userId,
        )
    }

    override fun toJson(writer: JsonWriter, value: ScoreDataSchema?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Output order is fixed by these calls and does not depend on the order in which the
            // keys were read.
            writer.beginObject()
            writer.name("brakingScore")
            nullableIntAdapter.toJson(writer, value.brakingScore)
            writer.name("distractedDrivingScore")
            nullableIntAdapter.toJson(writer, value.distractedDrivingScore)
            writer.name("earliestActiveDatetime")
            nullableStringAdapter.toJson(writer, value.earliestActiveDatetime)
            writer.name("latestActiveDatetime")
            nullableStringAdapter.toJson(writer, value.latestActiveDatetime)
            writer.name("observedDays")
            nullableIntAdapter.toJson(writer, value.observedDays)
            writer.name("score")
            nullableIntAdapter.toJson(writer, value.score)
            writer.name("speedingScore")
            nullableIntAdapter.toJson(writer, value.speedingScore)
            writer.name("timeCalculated")
            nullableStringAdapter.toJson(writer, value.timeCalculated)
            writer.name("timeOfDayScore")
            nullableIntAdapter.toJson(writer, value.timeOfDayScore)
            writer.name("totalMiles")
            nullableFloatAdapter.toJson(writer, value.totalMiles)
            writer.name("tripCount")
            nullableIntAdapter.toJson(writer, value.tripCount)
            writer.name("userId")
            nullableStringAdapter.toJson(writer, value.userId)
            writer.endObject()
            return
        }
    }
}
