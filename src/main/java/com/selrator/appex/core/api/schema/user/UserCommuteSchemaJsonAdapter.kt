/*
 * Converts JSON objects to and from UserCommuteSchema using Moshi's streaming reader and writer.
 * Reading walks the object's members once and matches each name against the options table. Each
 * value goes to a delegate adapter chosen by field type and is held in a local. Only after the
 * closing brace are the eight required values checked and the schema built; commuteId,
 * latestTripId and paths may stay null. Writing emits all eleven names in a fixed order through
 * the same delegates, which are fetched from Moshi once at construction.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [UserCommuteSchema].
 */
internal class UserCommuteSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserCommuteSchema>() {
    /**
     * The position in this list is the index that selectName returns, so the numbered when
     * branches in fromJson depend on this order, and inserting or moving a name means renumbering
     * them. The JSON name latestTripId is listed here even though the schema property is tripId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "likelihood",
        "origin",
        "departureDayOfWeek",
        "departureTime",
        "destination",
        "arrivalDayOfWeek",
        "arrivalTime",
        "updatedTs",
        "commuteId",
        "latestTripId",
        "paths",
    )
    /**
     * The trailing name only labels the field for Moshi. The adapter itself is shared by any
     * member of this type.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.java,
        emptySet(),
        "likelihood"
    )
    private val userOriginSchemaAdapter: JsonAdapter<UserOriginSchema> = moshi.adapter(
        UserOriginSchema::class.java,
        emptySet(),
        "origin"
    )
    /**
     * This adapter is shared by departureDayOfWeek and arrivalDayOfWeek, although only the first
     * is named here. No day range is checked, so any value that fits an Int is accepted.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "departureDayOfWeek"
    )
    /**
     * This adapter is also reused for arrivalTime.
     */
    private val userTimeSchemaAdapter: JsonAdapter<UserTimeSchema> = moshi.adapter(
        UserTimeSchema::class.java,
        emptySet(),
        "departureTime"
    )
    private val userDestinationSchemaAdapter: JsonAdapter<UserDestinationSchema> =
        moshi.adapter(
            UserDestinationSchema::class.java,
            emptySet(),
            "destination"
        )
    /**
     * It is built from the same String type as nullableStringAdapter. The two differ only in how
     * fromJson treats a null result: null is rejected for updatedTs but stored as is for the
     * optional ids.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "updatedTs"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "commuteId"
    )
    /**
     * newParameterizedType supplies the full List<UserCommutePathSchema> type, so Moshi builds a
     * list adapter whose elements go through the UserCommutePathSchema adapter.
     */
    private val nullableListOfUserCommutePathSchemaAdapter: JsonAdapter<List<UserCommutePathSchema>?>
            = moshi.adapter(
        Types.newParameterizedType(List::class.java, UserCommutePathSchema::class.java),
        emptySet(),
        "paths"
    )

    /**
     * The capacity of 39 is exactly the result's length: 21 characters for GeneratedJsonAdapter(,
     * 17 for UserCommuteSchema and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(39) {
            append("GeneratedJsonAdapter(").append("UserCommuteSchema").append(')')
        }

    override fun fromJson(reader: JsonReader): UserCommuteSchema {
        // Every local starts as null, meaning not yet seen. This is why even required fields are
        // nullable here: absence is detected only after the loop.
        var likelihood: Double? = null
        var origin: UserOriginSchema? = null
        var departureDayOfWeek: Int? = null
        var departureTime: UserTimeSchema? = null
        var destination: UserDestinationSchema? = null
        var arrivalDayOfWeek: Int? = null
        var arrivalTime: UserTimeSchema? = null
        var updatedTs: String? = null
        var commuteId: String? = null
        var latestTripId: String? = null
        var paths: List<UserCommutePathSchema>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name overwrites the earlier value, so the last occurrence in the object
            // wins.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required member fails at once, naming the field,
                // instead of waiting for the missing-property check at the end.
                0 -> likelihood = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "likelihood",
                    "likelihood",
                    reader
                )
                1 -> origin = userOriginSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "origin",
                    "origin",
                    reader
                )
                2 -> departureDayOfWeek = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "departureDayOfWeek",
                    "departureDayOfWeek",
                    reader
                )
                3 -> departureTime = userTimeSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "departureTime",
                    "departureTime",
                    reader
                )
                4 -> destination = userDestinationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "destination",
                    "destination",
                    reader
                )
                5 -> arrivalDayOfWeek = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "arrivalDayOfWeek",
                    "arrivalDayOfWeek",
                    reader
                )
                6 -> arrivalTime = userTimeSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "arrivalTime",
                    "arrivalTime",
                    reader
                )
                7 -> updatedTs = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "updatedTs",
                    "updatedTs",
                    reader
                )
                // Optional members accept both an explicit null and absence, and either case ends
                // as null in the schema.
                8 -> commuteId = nullableStringAdapter.fromJson(reader)
                9 -> latestTripId = nullableStringAdapter.fromJson(reader)
                10 -> paths = nullableListOfUserCommutePathSchemaAdapter.fromJson(
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well; otherwise it would be read where the next
                    // member name is expected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required members are checked in parameter order, so the first absent one in this list is
        // the one reported. latestTripId from the JSON is passed as the tripId parameter.
        return UserCommuteSchema(
            likelihood = likelihood ?: throw Util.missingProperty(
                "likelihood",
                "likelihood",
                reader
            ),
            origin = origin ?: throw Util.missingProperty("origin", "origin", reader),
            departureDayOfWeek = departureDayOfWeek ?: throw Util.missingProperty(
                "departureDayOfWeek",
                "departureDayOfWeek",
                reader
            ),
            departureTime = departureTime ?: throw Util.missingProperty(
                "departureTime",
                "departureTime",
                reader
            ),
            destination = destination ?: throw Util.missingProperty(
                "destination",
                "destination",
                reader
            ),
            arrivalDayOfWeek = arrivalDayOfWeek ?: throw Util.missingProperty(
                "arrivalDayOfWeek",
                "arrivalDayOfWeek",
                reader
            ),
            arrivalTime = arrivalTime ?: throw Util.missingProperty(
                "arrivalTime",
                "arrivalTime",
                reader
            ),
            updatedTs = updatedTs ?: throw Util.missingProperty("updatedTs", "updatedTs", reader),
            commuteId = commuteId,
            tripId = latestTripId,
            paths = paths
        )
    }

    /**
     * A null schema is refused rather than written as JSON null. Callers that need null support go
     * through nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UserCommuteSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names go out in the same order as the options table. For example, a schema whose
        // commuteId is null writes the commuteId name followed by a null value, and whether that
        // pair survives in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("likelihood")
        doubleAdapter.toJson(writer, value_.likelihood)
        writer.name("origin")
        userOriginSchemaAdapter.toJson(writer, value_.origin)
        writer.name("departureDayOfWeek")
        intAdapter.toJson(writer, value_.departureDayOfWeek)
        writer.name("departureTime")
        userTimeSchemaAdapter.toJson(writer, value_.departureTime)
        writer.name("destination")
        userDestinationSchemaAdapter.toJson(writer, value_.destination)
        writer.name("arrivalDayOfWeek")
        intAdapter.toJson(writer, value_.arrivalDayOfWeek)
        writer.name("arrivalTime")
        userTimeSchemaAdapter.toJson(writer, value_.arrivalTime)
        writer.name("updatedTs")
        stringAdapter.toJson(writer, value_.updatedTs)
        writer.name("commuteId")
        nullableStringAdapter.toJson(writer, value_.commuteId)
        writer.name("latestTripId")
        // The property tripId is written under the JSON name latestTripId, so fromJson can read it
        // back.
        nullableStringAdapter.toJson(writer, value_.tripId)
        writer.name("paths")
        nullableListOfUserCommutePathSchemaAdapter.toJson(writer, value_.paths)
        writer.endObject()
    }
}
