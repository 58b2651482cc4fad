/*
 * Converts UserDurationSchema to and from a JSON object of three integers, minimum, median and
 * maximum, all read and written through one Int adapter. All three are required and non-null, and
 * unknown members are skipped. No relation between the values is checked, so a median below the
 * minimum is kept as given.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [UserDurationSchema].
 */
internal class UserDurationSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserDurationSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "minimum",
        "median",
        "maximum",
    )
    /**
     * This adapter is shared by all three members. A JSON number that is fractional or outside the
     * Int range makes reading fail rather than being rounded.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "minimum"
    )

    /**
     * 40 = 21 characters for GeneratedJsonAdapter( + 18 for UserDurationSchema + 1 for the
     * parenthesis.
     */
    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append(("UserDurationSchema")).append(')')
        }

    override fun fromJson(reader: JsonReader): UserDurationSchema {
        var minimum: Int? = null
        var median: Int? = null
        var maximum: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails immediately. A repeated member keeps its last value.
                0 -> minimum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minimum", "minimum", reader)
                1 -> median = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("median", "median", reader)
                2 -> maximum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maximum", "maximum", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each absent member raises its own missing-property error, checked as minimum, median,
        // maximum. With both median and maximum absent, the error names median.
        return UserDurationSchema(
            minimum = minimum ?: throw Util.missingProperty("minimum", "minimum", reader),
            median = median ?: throw Util.missingProperty("median", "median", reader),
            maximum = maximum ?: throw Util.missingProperty("maximum", "maximum", reader)
        )
    }

    /**
     * Null is rejected. The write order follows the options table.
     */
    override fun toJson(writer: JsonWriter, value_: UserDurationSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minimum")
        intAdapter.toJson(writer, value_.minimum)
        writer.name("median")
        intAdapter.toJson(writer, value_.median)
        writer.name("maximum")
        intAdapter.toJson(writer, value_.maximum)
        writer.endObject()
    }
}
