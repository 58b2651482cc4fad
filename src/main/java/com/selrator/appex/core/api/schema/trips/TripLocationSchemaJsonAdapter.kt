/*
 * Reads and writes a TripLocationSchema as a JSON object with two required double fields,
 * longitude and latitude. fromJson collects them in any order, skips unknown keys and checks
 * presence only after the object is closed, while toJson always writes longitude and then
 * latitude.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TripLocationSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<TripLocationSchema>() {
    /**
     * Index 0 is longitude and index 1 is latitude, and the when branches in fromJson depend on
     * this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "longitude",
            "latitude"
        )

    /**
     * One primitive double adapter serves both coordinates.
     */
    private val doubleAdapter: JsonAdapter<Double> = MoshiAdapterFactory.adapterFor(
        moshi, Double::class.javaPrimitiveType!!, "longitude", "adapter(...)"
    )

    override fun toString(): String =
        ObfuscatedStringLookup.lookup(40, "GeneratedJsonAdapter(TripLocationSchema)", "toString(...)")

    override fun fromJson(reader: JsonReader): TripLocationSchema {
        reader.beginObject()
        var longitude: Double? = null
        var latitude: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null coordinate is rejected at once, while an absent one is caught
                // after endObject. For example, {"latitude":1.5} reads latitude and then fails
                // with missingProperty for longitude.
                0 -> longitude =
                    doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "longitude", "longitude", reader
                    )
                1 -> latitude =
                    doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "latitude", "latitude", reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TripLocationSchema(
            longitude =
                longitude
                    ?: throw Util.missingProperty(
                        "longitude", "longitude", reader
                    ),
            latitude = latitude
                ?: throw Util.missingProperty(
                    "latitude", "latitude", reader
                )
        )
    }

    /**
     * Throws for a null value_, so nullable locations, such as a parent adapter's optional fields,
     * need nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: TripLocationSchema?) {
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
