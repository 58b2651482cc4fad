/*
 * Reads and writes UserDestinationSchema as a JSON object holding two nested location objects,
 * northeast and southwest. One shared location adapter handles both. fromJson collects both
 * corners, skipping unknown members, and builds the schema only when both are present and
 * non-null. toJson writes them back in the same order.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [UserDestinationSchema].
 */
internal class UserDestinationSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserDestinationSchema>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "northeast",
        "southwest",
    )
    /**
     * One adapter serves both corners; the northeast label only names the field for Moshi.
     */
    private val userLocationSchemaAdapter: JsonAdapter<UserLocationSchema> = moshi.adapter(
        UserLocationSchema::class.java,
        emptySet(),
        "northeast"
    )

    /**
     * The capacity of 43 is the exact result length: 21 characters for GeneratedJsonAdapter(, 21
     * for UserDestinationSchema and 1 for the parenthesis.
     */
    override fun toString(): String =
        buildString(43) {
            append("GeneratedJsonAdapter(").append(("UserDestinationSchema")).append(')')
        }

    override fun fromJson(reader: JsonReader): UserDestinationSchema {
        var northeast: UserLocationSchema? = null
        var southwest: UserLocationSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null corner fails immediately. A corner given twice keeps the later value.
                0 -> northeast = userLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("northeast", "northeast", reader)
                1 -> southwest = userLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("southwest", "southwest", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If either corner is still absent after the closing brace, construction fails with a
        // missing-property error, and northeast is checked first.
        return UserDestinationSchema(
            northeast = northeast ?: throw Util.missingProperty("northeast", "northeast", reader),
            southwest = southwest ?: throw Util.missingProperty("southwest", "southwest", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserDestinationSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("northeast")
        userLocationSchemaAdapter.toJson(writer, value_.northeast)
        writer.name("southwest")
        userLocationSchemaAdapter.toJson(writer, value_.southwest)
        writer.endObject()
    }
}
