/*
 * Converts UserLocationSchema to and from a JSON object with longitude and latitude numbers, both
 * handled by one Double adapter. fromJson requires both members to be non-null, skips unknown ones
 * and lets a repeated member overwrite the earlier value. toJson writes longitude first, then
 * latitude.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [UserLocationSchema].
 */
internal class UserLocationSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserLocationSchema>() {
    /**
     * Index 0 is longitude and index 1 is latitude, matching the when branches. Swapping these
     * entries would silently swap the coordinates.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "longitude",
        "latitude",
    )
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.java,
        emptySet(),
        "longitude"
    )

    /**
     * 40 = 21 characters for GeneratedJsonAdapter( + 18 for UserLocationSchema + 1 for the
     * parenthesis.
     */
    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append(("UserLocationSchema")).append(')')
        }

    override fun fromJson(reader: JsonReader): UserLocationSchema {
        var longitude: Double? = null
        var latitude: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No range check is made, so a latitude of 200.0 is kept as is. An integer such as
                // 5 reads as 5.0.
                0 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                1 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing longitude is reported before a missing latitude.
        return UserLocationSchema(
            longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
            latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserLocationSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.endObject()
    }
}
