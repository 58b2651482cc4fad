/*
 * Converts between JSON objects and TripInfoSchema using Moshi's streaming reader and writer. The
 * constructor gets one delegate adapter per distinct value type from the given Moshi instance, and
 * fromJson and toJson reuse each delegate for every field of that type. fromJson matches each key
 * to a fixed options table by index and collects values into nullable locals. It builds the schema
 * only after the whole object has been read, so a required field can fail either because its value
 * is null or because it never appeared. toJson writes all 25 keys in the same order as that table.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [TripInfoSchemaJsonAdapter] is responsible for converting the raw json -> [TripInfoSchema]
 * and back.
 *
 * A JsonDataException is thrown if a non-nullable field is null or missing in the json.
 */
class TripInfoSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripInfoSchema>() {
    /**
     * The position of each name here is the index that selectName returns, and the when branches
     * in fromJson rely on it, so inserting or reordering a name shifts every later branch onto the
     * wrong field unless the branch numbers are changed to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "averageSpeed",
            "demVersion",
            "distance",
            "driverPassengerPrediction",
            "duration",
            "endLocation",
            "endTime",
            "gpsTrails",
            "grade",
            "id",
            "idleTime",
            "maxSpeed",
            "memberDeviceId",
            "mobileAppDevice",
            "mobileOsVersion",
            "mobileAppVersion",
            "programCode",
            "startLocation",
            "startTime",
            "tripTerminateId",
            "tripTerminateReason",
            "userLabeledDriverPassenger",
            "userLabeledVehicleMode",
            "vehicleModePrediction",
            "eventDetails"
        )

    /**
     * This one primitive double adapter is shared by averageSpeed, distance and maxSpeed, in both
     * reading and writing.
     */
    private val doubleAdapter: JsonAdapter<Double> = MoshiAdapterFactory.adapterFor(
        moshi, Double::class.javaPrimitiveType!!, "averageSpeed", "adapter(...)"
    )
    /**
     * Shared by every required string field: demVersion, endTime, id, memberDeviceId and
     * startTime.
     */
    private val stringAdapter: JsonAdapter<String> = MoshiAdapterFactory.adapterFor(
        moshi, String::class.java, "demVersion", "adapter(...)"
    )
    /**
     * Resolved for the same String class as stringAdapter, but typed as nullable, and used only
     * for the optional string fields, whose results are stored without any null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiAdapterFactory.adapterFor(
            moshi, String::class.java, "driverPassengerPrediction", "adapter(...)"
        )
    /**
     * The primitive Int adapter backs the required duration, idleTime and tripTerminateId, while
     * the boxed javaObjectType is used for the optional tripTerminateReason.
     */
    private val intAdapter: JsonAdapter<Int> = MoshiAdapterFactory.adapterFor(
        moshi, Int::class.javaPrimitiveType!!, "duration", "adapter(...)"
    )
    /**
     * One adapter serves both endLocation and startLocation, and both are required.
     */
    private val tripLocationSchemaAdapter: JsonAdapter<TripLocationSchema> =
        MoshiAdapterFactory.adapterFor(
            moshi, TripLocationSchema::class.java, "endLocation", "adapter(...)"
        )
    /**
     * Built through Moshi's parameterized List type with no qualifier annotations, and the field
     * name is passed in so that errors can name it.
     */
    private val nullableListOfTripGpsTrailSchemaAdapter: JsonAdapter<List<TripGpsTrailSchema>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, TripGpsTrailSchema::class.java
            ), emptySet(), "gpsTrails"
        )
    private val nullableIntAdapter: JsonAdapter<Int?> = MoshiAdapterFactory.adapterFor(
        moshi, Int::class.javaObjectType, "tripTerminateReason", "adapter(...)"
    )
    private val nullableListOfEventDetailSchemaAdapter: JsonAdapter<List<EventDetailSchema>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, EventDetailSchema::class.java
            ), emptySet(), "eventDetails"
        )

    override fun toString(): String =
        ObfuscatedStringLookup.lookup(36, "GeneratedJsonAdapter(TripInfoSchema)", "toString(...)")

    /**
     * Reads one JSON object, which must start at the reader's current position. Every value is
     * held in a nullable local until endObject, so keys may arrive in any order. If a key appears
     * twice, the later value overwrites the earlier one. A non-nullable field fails at once if it
     * is explicitly null and fails after the loop if it was absent. An optional field becomes null
     * in either case.
     */
    override fun fromJson(reader: JsonReader): TripInfoSchema {
        reader.beginObject()
        // Null here means "not seen yet", which is what lets the missingProperty checks at the end
        // detect absent required keys.
        var averageSpeed: Double? = null
        var demVersion: String? = null
        var distance: Double? = null
        var driverPassengerPrediction: String? = null
        var duration: Int? = null
        var endLocation: TripLocationSchema? = null
        var endTime: String? = null
        var gpsTrails: List<TripGpsTrailSchema>? = null
        var grade: String? = null
        var id: String? = null
        var idleTime: Int? = null
        var maxSpeed: Double? = null
        var memberDeviceId: String? = null
        var mobileAppDevice: String? = null
        var mobileOsVersion: String? = null
        var mobileAppVersion: String? = null
        var programCode: String? = null
        var startLocation: TripLocationSchema? = null
        var startTime: String? = null
        var tripTerminateId: Int? = null
        var tripTerminateReason: Int? = null
        var userLabeledDriverPassenger: String? = null
        var userLabeledVehicleMode: String? = null
        var vehicleModePrediction: String? = null
        var eventDetails: List<EventDetailSchema>? = null
        // Loops over the name/value pairs of this object only; hasNext turns false at its closing
        // brace.
        while (reader.hasNext()) {
            // Example: the JSON {"id":"t1","extra":5} matches "id" to index 9 and stores "t1". The
            // name "extra" gives -1 and is skipped. After the loop, averageSpeed is still null, so
            // building the schema throws missingProperty for averageSpeed.
            when (reader.selectName(options)) {
                0 -> {
                    // A present but null value is rejected here, before the rest of the object is
                    // read, so {"averageSpeed":null} fails even when every other field is valid.
                    averageSpeed =
                        doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "averageSpeed", "averageSpeed", reader
                        )
                }

                1 -> {
                    demVersion =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "demVersion", "demVersion", reader
                        )
                }

                2 -> {
                    distance =
                        doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "distance", "distance", reader
                        )
                }

                // The value is stored as returned, so an explicit null and an absent key both
                // leave driverPassengerPrediction null.
                3 -> driverPassengerPrediction = nullableStringAdapter.fromJson(reader)
                4 ->
                    duration =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "duration", "duration", reader
                        )
                5 -> {
                    endLocation =
                        tripLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "endLocation", "endLocation", reader
                        )
                }

                6 -> {
                    endTime =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "endTime", "endTime", reader
                        )
                }

                // An absent key and an explicit null are indistinguishable afterwards, since both
                // give null.
                7 -> {
                    gpsTrails = nullableListOfTripGpsTrailSchemaAdapter.fromJson(reader)
                }

                8 -> {
                    grade = nullableStringAdapter.fromJson(reader)
                }

                9 -> {
                    id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id", "id", reader
                        )
                }

                10 -> {
                    idleTime =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "idleTime", "idleTime", reader
                        )
                }

                11 -> {
                    maxSpeed =
                        doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "maxSpeed", "maxSpeed", reader
                        )
                }

                12 -> {
                    memberDeviceId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "memberDeviceId", "memberDeviceId", reader
                        )
                }

                13 -> {
                    mobileAppDevice = nullableStringAdapter.fromJson(reader)
                }

                14 -> {
                    mobileOsVersion = nullableStringAdapter.fromJson(reader)
                }

                15 -> {
                    mobileAppVersion = nullableStringAdapter.fromJson(reader)
                }

                16 -> programCode = nullableStringAdapter.fromJson(reader)
                17 -> {
                    startLocation =
                        tripLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "startLocation", "startLocation", reader
                        )
                }

                18 -> {
                    startTime =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "startTime", "startTime", reader
                        )
                }

                19 -> {
                    tripTerminateId =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "tripTerminateId", "tripTerminateId", reader
                        )
                }

                20 -> {
                    tripTerminateReason = nullableIntAdapter.fromJson(reader)
                }

                21 -> {
                    userLabeledDriverPassenger = nullableStringAdapter.fromJson(reader)
                }

                22 -> {
                    userLabeledVehicleMode = nullableStringAdapter.fromJson(reader)
                }

                23 -> {
                    vehicleModePrediction = nullableStringAdapter.fromJson(reader)
                }

                24 -> {
                    eventDetails = nullableListOfEventDetailSchemaAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unconsumed, so skipName must come first.
                    // Without skipValue, the next loop pass would read the value as though it were
                    // a name.
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before any missing-property check runs, so the reader is
        // past this object even when construction throws.
        reader.endObject()
        // The required fields are checked in argument order, so when several are missing, the
        // error names the first one listed here.
        return TripInfoSchema(
            averageSpeed = averageSpeed
                ?: throw Util.missingProperty(
                    "averageSpeed", "averageSpeed", reader
                ),
            demVersion = demVersion
                ?: throw Util.missingProperty(
                    "demVersion", "demVersion", reader
                ),
            distance =
                distance
                    ?: throw Util.missingProperty(
                        "distance", "distance", reader
                    ),
            driverPassengerPrediction = driverPassengerPrediction,
            duration = duration
                ?: throw Util.missingProperty(
                    "duration", "duration", reader
                ),
            endLocation =
                endLocation
                    ?: throw Util.missingProperty(
                        "endLocation", "endLocation", reader
                    ),
            endTime = endTime
                ?: throw Util.missingProperty(
                    "endTime", "endTime", reader
                ),
            gpsTrails = gpsTrails,
            grade = grade,
            id = id ?: throw Util.missingProperty(
                "id", "id", reader
            ),
            idleTime =
                idleTime
                    ?: throw Util.missingProperty(
                        "idleTime", "idleTime", reader
                    ),
            maxSpeed = maxSpeed
                ?: throw Util.missingProperty(
                    "maxSpeed", "maxSpeed", reader
                ),
            memberDeviceId = memberDeviceId
                ?: throw Util.missingProperty(
                    "memberDeviceId", "memberDeviceId", reader
                ),
            mobileAppDevice = mobileAppDevice,
            mobileOsVersion = mobileOsVersion,
            mobileAppVersion = mobileAppVersion,
            programCode = programCode,
            startLocation =
                startLocation
                    ?: throw Util.missingProperty(
                        "startLocation", "startLocation", reader
                    ),
            startTime = startTime
                ?: throw Util.missingProperty(
                    "startTime", "startTime", reader
                ),
            tripTerminateId = tripTerminateId
                ?: throw Util.missingProperty(
                    "tripTerminateId", "tripTerminateId", reader
                ),
            tripTerminateReason = tripTerminateReason,
            userLabeledDriverPassenger = userLabeledDriverPassenger,
            userLabeledVehicleMode = userLabeledVehicleMode,
            vehicleModePrediction = vehicleModePrediction,
            eventDetails = eventDetails
        )
    }

    /**
     * The value_ parameter is nullable only to satisfy the JsonAdapter signature. Callers that may
     * pass null must use nullSafe(), which writes JSON null instead of calling this method.
     */
    override fun toJson(writer: JsonWriter, value_: TripInfoSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, and the optional fields are
        // handed to their nullable adapters even when they hold null.
        writer.beginObject()
        writer.name("averageSpeed")
        doubleAdapter.toJson(writer, value_.averageSpeed)
        writer.name("demVersion")
        this.stringAdapter.toJson(writer, value_.demVersion)
        writer.name("distance")
        doubleAdapter.toJson(writer, value_.distance)
        writer.name("driverPassengerPrediction")
        this.nullableStringAdapter.toJson(writer, value_.driverPassengerPrediction)
        writer.name("duration")
        intAdapter.toJson(writer, value_.duration)
        writer.name("endLocation")
        this.tripLocationSchemaAdapter.toJson(writer, value_.endLocation)
        writer.name("endTime")
        this.stringAdapter.toJson(writer, value_.endTime)
        writer.name("gpsTrails")
        // The whole list is delegated to the List adapter, which writes each TripGpsTrailSchema
        // element with whatever adapter Moshi resolves for that type.
        this.nullableListOfTripGpsTrailSchemaAdapter.toJson(writer, value_.gpsTrails)
        writer.name("grade")
        this.nullableStringAdapter.toJson(writer, value_.grade)
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("idleTime")
        intAdapter.toJson(writer, value_.idleTime)
        writer.name("maxSpeed")
        doubleAdapter.toJson(writer, value_.maxSpeed)
        writer.name("memberDeviceId")
        this.stringAdapter.toJson(writer, value_.memberDeviceId)
        writer.name("mobileAppDevice")
        this.nullableStringAdapter.toJson(writer, value_.mobileAppDevice)
        writer.name("mobileOsVersion")
        this.nullableStringAdapter.toJson(writer, value_.mobileOsVersion)
        writer.name("mobileAppVersion")
        this.nullableStringAdapter.toJson(writer, value_.mobileAppVersion)
        writer.name("programCode")
        this.nullableStringAdapter.toJson(writer, value_.programCode)
        writer.name("startLocation")
        this.tripLocationSchemaAdapter.toJson(writer, value_.startLocation)
        writer.name("startTime")
        this.stringAdapter.toJson(writer, value_.startTime)
        writer.name("tripTerminateId")
        intAdapter.toJson(writer, value_.tripTerminateId)
        writer.name("tripTerminateReason")
        this.nullableIntAdapter.toJson(writer, value_.tripTerminateReason)
        writer.name("userLabeledDriverPassenger")
        this.nullableStringAdapter.toJson(writer, value_.userLabeledDriverPassenger)
        writer.name("userLabeledVehicleMode")
        this.nullableStringAdapter.toJson(writer, value_.userLabeledVehicleMode)
        writer.name("vehicleModePrediction")
        this.nullableStringAdapter.toJson(writer, value_.vehicleModePrediction)
        writer.name("eventDetails")
        this.nullableListOfEventDetailSchemaAdapter.toJson(writer, value_.eventDetails)
        // Closes the object opened above, and must pair with the beginObject call or the writer is
        // left inside an unfinished object.
        writer.endObject()
    }
}
