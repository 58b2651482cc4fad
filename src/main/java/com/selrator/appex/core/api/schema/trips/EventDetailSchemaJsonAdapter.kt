/*
 * Converts EventDetailSchema values to and from JSON objects through Moshi. The constructor
 * fetches one delegate adapter per value type from the given Moshi instance once, and both
 * fromJson and toJson then reuse those delegates for the eleven keys. Reading scans the object in
 * whatever key order it arrives, holds each value in a local variable, and builds the schema only
 * after the whole object is consumed. Writing always emits the same eleven keys in one fixed
 * order.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EventDetailSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<EventDetailSchema>() {
    /**
     * selectName returns a key's position in this list, and the when branches in fromJson match on
     * those positions, so both must keep the same order; for example "sampleSpeed" is 6, and
     * inserting a key earlier in the list would shift every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "duration",
        "startLocation",
        "endLocation",
        "startTimestamp",
        "endTimestamp",
        "sampleSpeed",
        "speedChange",
        "milesDriven",
        "gpsSignalStrength",
        "sensorMethod"
    )
    /**
     * Each delegate adapter serves every field of its type, so this one handles both "type" and
     * "gpsSignalStrength".
     */
    private val intAdapter: JsonAdapter<Int> =
        MoshiAdapterFactory.adapterFor(
            moshi,
            Int::class.javaPrimitiveType,
            "type",
            "adapter(...)"
        )
    /**
     * Handles "duration", "speedChange" and "milesDriven".
     */
    private val doubleAdapter: JsonAdapter<Double> =
        MoshiAdapterFactory.adapterFor(
            moshi,
            Double::class.javaPrimitiveType,
            "duration",
            "adapter(...)"
        )
    /**
     * Shared by the start and end locations, which are decoded as nested objects.
     */
    private val tripLocationSchemaAdapter: JsonAdapter<TripLocationSchema> =
        MoshiAdapterFactory.adapterFor(
            moshi,
            TripLocationSchema::class.java,
            "startLocation",
            "adapter(...)"
        )
    /**
     * Shared by both timestamps; fromJson rejects a JSON null for either of them.
     */
    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapterFactory.adapterFor(
            moshi,
            String::class.java,
            "startTimestamp", "adapter(...)"
        )
    /**
     * Used only for "sampleSpeed", the one Float field.
     */
    private val floatAdapter: JsonAdapter<Float> =
        MoshiAdapterFactory.adapterFor(
            moshi,
            Float::class.javaPrimitiveType,
            "sampleSpeed",
            "adapter(...)"
        )
    /**
     * Used only for "sensorMethod", the one key whose null result fromJson accepts without
     * throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiAdapterFactory.adapterFor(
            moshi,
            String::class.java,
            "sensorMethod", "adapter(...)"
        )

    override fun toString(): String {
        return ObfuscatedStringLookup.lookup(39, "GeneratedJsonAdapter(EventDetailSchema)", "toString(...)")
    }

    /**
     * Each local starts as null, meaning "not seen yet". A key that appears twice simply
     * overwrites the earlier value, because every branch assigns.
     */
    override fun fromJson(reader: JsonReader): EventDetailSchema {
        reader.beginObject()
        var tripType: Int? = null
        var duration: Double? = null
        var startLocation: TripLocationSchema? = null
        var endLocation: TripLocationSchema? = null
        var startTimestamp: String? = null
        var endTimestamp: String? = null
        var sampleSpeed: Float? = null
        var speedChange: Double? = null
        var milesDriven: Double? = null
        var gpsSignalStrength: Int? = null
        var sensorMethod: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but holds JSON null fails here through unexpectedNull,
                // before the rest of the object is read; a key that is absent fails later, through
                // missingProperty.
                0 -> tripType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type", "type", reader
                )
                1 -> duration = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "duration", "duration", reader
                )
                2 -> startLocation = tripLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "startLocation", "startLocation", reader
                )
                3 -> endLocation = tripLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "endLocation", "endLocation", reader
                )
                4 -> startTimestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "startTimestamp", "startTimestamp", reader
                )
                5 -> endTimestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "endTimestamp", "endTimestamp", reader
                )
                6 -> sampleSpeed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "sampleSpeed", "sampleSpeed", reader
                )
                7 -> speedChange = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "speedChange", "speedChange", reader
                )
                8 -> milesDriven = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "milesDriven", "milesDriven", reader
                )
                9 -> gpsSignalStrength = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "gpsSignalStrength", "gpsSignalStrength", reader
                )
                // No null check, so a JSON null here and an absent key both leave sensorMethod
                // null.
                10 -> sensorMethod = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // -1 means the name is not in options. Both the name and its value must be
                    // consumed, so that the next selectName reads a name rather than the leftover
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // The object is closed before the required-field checks run, so a missing key is reported
        // only once the whole object has been read.
        reader.endObject()
        // The checks run in argument order and the first gap throws. For example, {"type":1} alone
        // fails on "duration", whatever other keys are missing.
        return EventDetailSchema(
            type = tripType ?: throw Util.missingProperty("type", "type", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            startLocation = startLocation ?: throw Util.missingProperty("startLocation", "startLocation", reader),
            endLocation = endLocation ?: throw Util.missingProperty("endLocation", "endLocation", reader),
            startTimestamp = startTimestamp ?: throw Util.missingProperty(
                "startTimestamp",
                "startTimestamp",
                reader
            ),
            endTimestamp = endTimestamp ?: throw Util.missingProperty(
                "endTimestamp",
                "endTimestamp",
                reader
            ),
            sampleSpeed = sampleSpeed ?: throw Util.missingProperty(
                "sampleSpeed",
                "sampleSpeed",
                reader
            ),
            speedChange = speedChange ?: throw Util.missingProperty(
                "speedChange",
                "speedChange",
                reader
            ),
            milesDriven = milesDriven ?: throw Util.missingProperty(
                "milesDriven",
                "milesDriven",
                reader
            ),
            gpsSignalStrength = gpsSignalStrength ?: throw Util.missingProperty(
                "gpsSignalStrength",
                "gpsSignalStrength",
                reader
            ),
            sensorMethod = sensorMethod
        )
    }

    /**
     * A null value is rejected outright instead of being written as JSON null. Every key,
     * sensorMethod included, is written name first and then value through the same delegate that
     * fromJson uses for it.
     */
    override fun toJson(writer: JsonWriter, value: EventDetailSchema?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("type"); intAdapter.toJson(writer, value.type)
        writer.name("duration"); doubleAdapter.toJson(writer, value.duration)
        writer.name("startLocation"); tripLocationSchemaAdapter.toJson(writer, value.startLocation)
        writer.name("endLocation"); tripLocationSchemaAdapter.toJson(writer, value.endLocation)
        writer.name("startTimestamp"); stringAdapter.toJson(writer, value.startTimestamp)
        writer.name("endTimestamp"); stringAdapter.toJson(writer, value.endTimestamp)
        writer.name("sampleSpeed"); floatAdapter.toJson(writer, value.sampleSpeed)
        writer.name("speedChange"); doubleAdapter.toJson(writer, value.speedChange)
        writer.name("milesDriven"); doubleAdapter.toJson(writer, value.milesDriven)
        writer.name("gpsSignalStrength"); intAdapter.toJson(writer, value.gpsSignalStrength)
        writer.name("sensorMethod"); nullableStringAdapter.toJson(writer, value.sensorMethod)
        writer.endObject()
    }
}
