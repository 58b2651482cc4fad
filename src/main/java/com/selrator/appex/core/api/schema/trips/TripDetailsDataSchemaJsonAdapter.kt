/*
 * Converts between a JSON object with one tripInfo key and TripDetailsDataSchema, passing the
 * nested value to a TripInfoSchema adapter.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TripDetailsDataSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripDetailsDataSchema>() {

    private val options: JsonReader.Options = JsonReader.Options.of("tripInfo")

    private val tripInfoSchemaAdapter: JsonAdapter<TripInfoSchema> =
        MoshiAdapterFactory.adapterFor(moshi, TripInfoSchema::class.java, "tripInfo", "adapter(...)")

    override fun toString(): String =
        ObfuscatedStringLookup.build(43, "GeneratedJsonAdapter(TripDetailsDataSchema)", "toString(...)")

    override fun fromJson(reader: JsonReader): TripDetailsDataSchema {
        // Stays null until tripInfo is read. An explicit JSON null already throws inside the loop,
        // so a null after the loop can only mean the key was absent.
        var tripInfo: TripInfoSchema? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Any key other than tripInfo is skipped together with its whole value, so
                    // extra fields in the object are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> tripInfo = tripInfoSchemaAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tripInfo", "tripInfo", reader)
            }
        }
        reader.endObject()

        // No defaults constructor is needed because the only property is required; if tripInfo
        // appears twice, the last value is kept.
        return TripDetailsDataSchema(
            tripInfo = tripInfo ?: throw Util.missingProperty("tripInfo", "tripInfo", reader)
        )
    }

    /**
     * Writes exactly the one key that fromJson requires, and throws instead of writing JSON null
     * for a null value.
     */
    override fun toJson(writer: JsonWriter, value: TripDetailsDataSchema?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("tripInfo")
        tripInfoSchemaAdapter.toJson(writer, value.tripInfo)
        writer.endObject()
    }
}
