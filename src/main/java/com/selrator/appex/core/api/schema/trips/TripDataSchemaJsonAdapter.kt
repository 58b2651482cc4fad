/*
 * Converts between JSON objects and TripDataSchema for Moshi, reading and writing the twenty keys
 * listed in options. fromJson walks the object once. It sends each known key through one of five
 * delegate adapters built in the constructor and clears that key's bit in an Int mask; unknown
 * keys are skipped. After the object closes, the mask picks the path. If every defaulted property
 * was present, the primary constructor is called directly. Otherwise the Kotlin defaults
 * constructor is looked up by reflection, cached in constructorRef and given the mask, so absent
 * properties get their declared defaults. toJson writes all twenty keys in the same order.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiAdapterFactory
import com.selrator.obfuscated.core.ObfuscatedStringLookup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TripDataSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripDataSchema>() {

    @Volatile
    private var constructorRef: Constructor<TripDataSchema>? = null

    /**
     * The index of each name is what selectName returns, and in fromJson it is also that
     * property's mask bit and constructor position. Reordering or inserting names therefore means
     * updating the when branches, the mask constant and the reflective parameter list together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "averageSpeed", "distance",
        "driverPassengerPrediction", "duration", "endLocation",
        "endTime", "extremeBrakingCount", "grade",
        "hardBrakingCount", "maxSpeed", "memberDeviceId",
        "rejectCode", "rejectReason", "speedingCount",
        "startLocation", "startTime", "userLabeledDriverPassenger",
        "userLabeledVehicleMode", "vehicleModePrediction"
    )

    /**
     * Used only for id; fromJson rejects a null result from it with unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> =
        MoshiAdapterFactory.adapterFor(moshi, String::class.java, "id", "adapter(...)")
    /**
     * Shared by averageSpeed, distance and maxSpeed, whose null results are all rejected.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        MoshiAdapterFactory.adapterFor(moshi, Double::class.javaPrimitiveType, "averageSpeed", "adapter(...)")
    /**
     * Shared by the ten optional String properties, where a JSON null is kept rather than
     * rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiAdapterFactory.adapterFor(moshi, String::class.java, "driverPassengerPrediction", "adapter(...)")
    /**
     * Shared by duration and the three count properties.
     */
    private val intAdapter: JsonAdapter<Int> =
        MoshiAdapterFactory.adapterFor(moshi, Int::class.javaPrimitiveType, "duration", "adapter(...)")
    /**
     * Shared by endLocation and startLocation, the two properties with no default.
     */
    private val tripLocationSchemaAdapter: JsonAdapter<TripLocationSchema> =
        MoshiAdapterFactory.adapterFor(moshi, TripLocationSchema::class.java, "endLocation", "adapter(...)")

    override fun toString(): String =
        ObfuscatedStringLookup.build(36, "GeneratedJsonAdapter(TripDataSchema)", "toString(...)")

    /**
     * Returns a complete TripDataSchema or throws. A JSON null for a non-null property raises
     * unexpectedNull as soon as it is read. A missing endLocation or startLocation raises
     * missingProperty after the object ends. If a key repeats, it is read again and the later
     * value wins.
     */
    override fun fromJson(reader: JsonReader): TripDataSchema {
        // ── Non-null fields ──────────────────────────────────────────────────
        var id: String? = null
        // Placeholders for primitives: when a key is absent its bit stays set and the defaults
        // constructor replaces the 0 or 0.0 with the declared default.
        var averageSpeed: Double = 0.0
        var distance: Double = 0.0
        var duration: Int = 0
        // Nullable only so that absence can be detected; these two never touch the mask, so bits 5
        // and 15 stay set in every outcome.
        var endLocation: TripLocationSchema? = null
        var extremeBrakingCount: Int = 0
        var hardBrakingCount: Int = 0
        var maxSpeed: Double = 0.0
        var speedingCount: Int = 0
        var startLocation: TripLocationSchema? = null
        // ── Optional (nullable) fields ────────────────────────────────────────
        var driverPassengerPrediction: String? = null
        var endTime: String? = null
        var grade: String? = null
        var memberDeviceId: String? = null
        var rejectCode: String? = null
        var rejectReason: String? = null
        var startTime: String? = null
        var userLabeledDriverPassenger: String? = null
        var userLabeledVehicleMode: String? = null
        var vehicleModePrediction: String? = null
        // Bit n stays set while the property at constructor position n was not read,
        // so the constructor's default value is used for it
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown key, whose name
            // and value are skipped so the reader stays aligned.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A null id throws before the bit is cleared, so a cleared bit 0 also guarantees
                // that id is non-null.
                0  -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and (1 shl 0).inv()
                }
                1  -> {
                    averageSpeed = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("averageSpeed", "averageSpeed", reader)
                    mask = mask and (1 shl 1).inv()
                }
                2  -> {
                    distance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance", "distance", reader)
                    mask = mask and (1 shl 2).inv()
                }
                3  -> {
                    // No null check here: a JSON null still clears bit 3, so the constructor
                    // receives null instead of the default.
                    driverPassengerPrediction = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4  -> {
                    duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                    mask = mask and (1 shl 4).inv()
                }
                // No mask update, because endLocation has no default; its absence is caught when
                // the instance is built.
                5  -> endLocation = tripLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endLocation", "endLocation", reader)
                6  -> {
                    endTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 6).inv()
                }
                7  -> {
                    extremeBrakingCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extremeBrakingCount", "extremeBrakingCount", reader)
                    mask = mask and (1 shl 7).inv()
                }
                8  -> {
                    grade = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 8).inv()
                }
                9  -> {
                    hardBrakingCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hardBrakingCount", "hardBrakingCount", reader)
                    mask = mask and (1 shl 9).inv()
                }
                10 -> {
                    maxSpeed = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxSpeed", "maxSpeed", reader)
                    mask = mask and (1 shl 10).inv()
                }
                11 -> {
                    memberDeviceId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 11).inv()
                }
                12 -> {
                    rejectCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 12).inv()
                }
                13 -> {
                    rejectReason = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 13).inv()
                }
                14 -> {
                    speedingCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speedingCount", "speedingCount", reader)
                    mask = mask and (1 shl 14).inv()
                }
                // As with endLocation, bit 15 is left set, and a missing value fails at
                // construction.
                15 -> startLocation = tripLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startLocation", "startLocation", reader)
                16 -> {
                    startTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 16).inv()
                }
                17 -> {
                    userLabeledDriverPassenger = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 17).inv()
                }
                18 -> {
                    userLabeledVehicleMode = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 18).inv()
                }
                19 -> {
                    vehicleModePrediction = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 19).inv()
                }
            }
        }
        reader.endObject()

        // Every property that has a default value was read: call the primary constructor
        if (mask == -1015776) {
            // -1015776 is -1 with bits 0–4, 6–14 and 16–19 cleared (-1048576 + 32 + 32768),
            // meaning every key except endLocation and startLocation was read. If one key is
            // absent, say grade at bit 8, the mask is -1015520, which fails the check and falls
            // through to the reflective path. The id cast holds because a cleared bit 0 means id
            // was read and non-null.
            return TripDataSchema(
                id                          = id as String,
                averageSpeed                = averageSpeed,
                distance                    = distance,
                duration                    = duration,
                endLocation                 = endLocation ?: throw Util.missingProperty("endLocation", "endLocation", reader),
                extremeBrakingCount         = extremeBrakingCount,
                hardBrakingCount            = hardBrakingCount,
                maxSpeed                    = maxSpeed,
                speedingCount               = speedingCount,
                startLocation               = startLocation ?: throw Util.missingProperty("startLocation", "startLocation", reader),
                driverPassengerPrediction   = driverPassengerPrediction,
                endTime                     = endTime,
                grade                       = grade,
                memberDeviceId              = memberDeviceId,
                rejectCode                  = rejectCode,
                rejectReason                = rejectReason,
                startTime                   = startTime,
                userLabeledDriverPassenger  = userLabeledDriverPassenger,
                userLabeledVehicleMode      = userLabeledVehicleMode,
                vehicleModePrediction       = vehicleModePrediction
            )
        }

        // Otherwise use the synthetic defaults constructor, which takes the mask
        val localConstructor: Constructor<TripDataSchema> = this.constructorRef
            ?: TripDataSchema::class.java.getDeclaredConstructor(
                String::class.java,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                TripLocationSchema::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                TripLocationSchema::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Arguments follow options order, which matches the parameter types above. The mask tells
        // the constructor which positions to replace with defaults, and the trailing null fills
        // the marker slot. endLocation and startLocation are checked here too, because this path
        // runs whenever any defaulted key is absent.
        return localConstructor.newInstance(
            id,
            averageSpeed,
            distance,
            driverPassengerPrediction,
            duration,
            endLocation ?: throw Util.missingProperty("endLocation", "endLocation", reader),
            endTime,
            extremeBrakingCount,
            grade,
            hardBrakingCount,
            maxSpeed,
            memberDeviceId,
            rejectCode,
            rejectReason,
            speedingCount,
            startLocation ?: throw Util.missingProperty("startLocation", "startLocation", reader),
            startTime,
            userLabeledDriverPassenger,
            userLabeledVehicleMode,
            vehicleModePrediction,
            mask,
            null
        )
    }

    /**
     * Writes every property in options order under the same keys fromJson reads, so the output can
     * be read back. Optional values go to nullableStringAdapter even when null. A null value_
     * throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: TripDataSchema?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id");                       stringAdapter.toJson(writer, value_.id)
        writer.name("averageSpeed");              doubleAdapter.toJson(writer, value_.averageSpeed)
        writer.name("distance");                  doubleAdapter.toJson(writer, value_.distance)
        writer.name("driverPassengerPrediction"); nullableStringAdapter.toJson(writer, value_.driverPassengerPrediction)
        writer.name("duration");                  intAdapter.toJson(writer, value_.duration)
        writer.name("endLocation");               tripLocationSchemaAdapter.toJson(writer, value_.endLocation)
        writer.name("endTime");                   nullableStringAdapter.toJson(writer, value_.endTime)
        writer.name("extremeBrakingCount");       intAdapter.toJson(writer, value_.extremeBrakingCount)
        writer.name("grade");                     nullableStringAdapter.toJson(writer, value_.grade)
        writer.name("hardBrakingCount");          intAdapter.toJson(writer, value_.hardBrakingCount)
        writer.name("maxSpeed");                  doubleAdapter.toJson(writer, value_.maxSpeed)
        writer.name("memberDeviceId");            nullableStringAdapter.toJson(writer, value_.memberDeviceId)
        writer.name("rejectCode");                nullableStringAdapter.toJson(writer, value_.rejectCode)
        writer.name("rejectReason");              nullableStringAdapter.toJson(writer, value_.rejectReason)
        writer.name("speedingCount");             intAdapter.toJson(writer, value_.speedingCount)
        writer.name("startLocation");             tripLocationSchemaAdapter.toJson(writer, value_.startLocation)
        writer.name("startTime");                 nullableStringAdapter.toJson(writer, value_.startTime)
        writer.name("userLabeledDriverPassenger");nullableStringAdapter.toJson(writer, value_.userLabeledDriverPassenger)
        writer.name("userLabeledVehicleMode");    nullableStringAdapter.toJson(writer, value_.userLabeledVehicleMode)
        writer.name("vehicleModePrediction");     nullableStringAdapter.toJson(writer, value_.vehicleModePrediction)
        writer.endObject()
    }
}
