/*
 * Converts between the top-level trip details JSON object and TripDetailsSchema. status goes to a
 * TripsStatusSchema adapter and data to TripDetailsDataSchema's adapter, so reading this object
 * drives the nested adapters in turn. Both keys are required, and any other key is ignored.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TripDetailsSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripDetailsSchema>() {

    /**
     * Index 0 is status and 1 is data, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

    private val tripsStatusSchemaAdapter: JsonAdapter<TripsStatusSchema> =
        MoshiAdapterFactory.adapterFor(moshi, TripsStatusSchema::class.java, "status", "adapter(...)")
    private val tripDetailsDataSchemaAdapter: JsonAdapter<TripDetailsDataSchema> =
        MoshiAdapterFactory.adapterFor(moshi, TripDetailsDataSchema::class.java, "data", "adapter(...)")

    override fun toString(): String =
        ObfuscatedStringLookup.build(39, "GeneratedJsonAdapter(TripDetailsSchema)", "toString(...)")

    override fun fromJson(reader: JsonReader): TripDetailsSchema {
        // Both start null, so a null after the loop means the key never appeared; an explicit JSON
        // null for either one throws unexpectedNull during the loop instead.
        var status: TripsStatusSchema? = null
        var data: TripDetailsDataSchema? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> status = tripsStatusSchemaAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                // Errors for this property use the name data_ together with the JSON key data.
                1 -> data = tripDetailsDataSchemaAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("data_", "data", reader)
            }
        }
        reader.endObject()

        // status is checked before data, so when both are missing the error names status.
        return TripDetailsSchema(
            status  = status  ?: throw Util.missingProperty("status", "status", reader),
            data    = data    ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    /**
     * Writes status and then data, the two keys fromJson requires, so the output reads back. A
     * null value throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: TripDetailsSchema?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("status")
        tripsStatusSchemaAdapter.toJson(writer, value.status)
        writer.name("data")
        tripDetailsDataSchemaAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
