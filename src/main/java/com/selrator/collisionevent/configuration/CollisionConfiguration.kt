/*
 * Holds the tunable thresholds, window lengths, sample rates and nested parameter objects for
 * collision detection as one serializable value. Every field has a default, so a JSON object that
 * leaves out keys still decodes. Sample periods are derived from the rate fields on each read
 * rather than stored. The two `toJson` methods encode with defaults included, and the two
 * `fromJson` factories decode while skipping unknown keys, so output from the first pair can be
 * read back by the second. `equals` and `hashCode` are written by hand so that the Array field
 * compares by content.
 */
package com.selrator.collisionevent.configuration

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
data class CollisionConfiguration(
    val accelerationMagnitudeThresholdGs: Float = 1.7f,
    val minimumSpeedThresholdMPH: Float = 25f,
    val maximumSpeedThresholdMPH: Float = 120f,
    val sensorWindowDurationSeconds: Float = 0.2f,
    val minimumPointsInSensorWindow: Int = 4,
    val minimumPointsInDecelerationWindow: Int = 5,
    val sensorWindowStrideLengthSeconds: Float = 0.1f,
    val locationWindowLookBackPeriodSeconds: Float = 4.5f,
    val locationWindowLookForwardPeriodSeconds: Float = 5f,
    val locationWindowDurationSeconds: Float = 60f,
    val postEventSensorWindowDurationSeconds: Float = 20f,
    val postEventPayloadWindowDurationSeconds: Float = 90f,
    val sensorSampleHistoryDurationSeconds: Float = 60f,
    val maximumAccelerometerSampleRate: Int = 50,
    val maximumGyroscopeSampleRate: Int = 50,
    val maximumBarometerSampleRate: Int = 50,
    val maximumLocationSampleRate: Int = 1,
    val maximumSimultaneousEvents: Int = 1,
    val collUploadThreshold: Float = 2.0f,
    val modelParameters: Array<ModelParameters> = arrayOf(ModelParameters()),
    val decelerationParameters: DecelerationParameters = DecelerationParameters(),
    val payloadPercentSample: Float = -1f,
    // Defaults to 15 MPH
    val dataCollectionSpeedMPH: Float = 15f
) {
    /**
     * Period in microseconds is one million divided by the rate in Hz, truncated to Int; at the
     * default 50 this gives 20000. A rate of 0 gives Infinity, which `toInt` turns into
     * `Int.MAX_VALUE`. Getter-only properties have no backing field, so they are not serialized.
     */
    val accelSamplePeriod: Int
        get() = (1_000_000.0 / maximumAccelerometerSampleRate).toInt()
    /**
     * Same derivation as `accelSamplePeriod`, from the gyroscope rate.
     */
    val gyroSamplePeriod: Int
        get() = (1_000_000.0 / maximumGyroscopeSampleRate).toInt()
    /**
     * At the default rate of 1 this gives 1,000,000 microseconds.
     */
    val locationSamplePeriod: Int
        get() = (1_000_000.0 / maximumLocationSampleRate).toInt()
    /**
     * Same derivation as `accelSamplePeriod`, from the barometer rate.
     */
    val baroSamplePeriod: Int
        get() = (1_000_000.0 / maximumBarometerSampleRate).toInt()

    /**
     * `encodeDefaults` writes every field, even ones still at their default; without it kotlinx
     * omits them. A new Json instance is built on each call.
     */
    fun toJson(): String {
     val json =   kotlinx.serialization.json.Json {
            encodeDefaults = true
        }
        return json.encodeToString(this)
    }

    /**
     * Same encoding as `toJson`, but returns a tree. `explicitNulls` only matters for nullable
     * properties, and none are declared directly in this class.
     */
    fun toJsonElement(): JsonElement {
        val json =   kotlinx.serialization.json.Json {
            encodeDefaults = true
            explicitNulls = true
        }
        return json.encodeToJsonElement(this)
    }

    /**
     * A data class's generated `equals` compares Array properties by reference. This version
     * checks each field in turn and returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CollisionConfiguration

        if (accelerationMagnitudeThresholdGs != other.accelerationMagnitudeThresholdGs) return false
        if (minimumSpeedThresholdMPH != other.minimumSpeedThresholdMPH) return false
        if (maximumSpeedThresholdMPH != other.maximumSpeedThresholdMPH) return false
        if (sensorWindowDurationSeconds != other.sensorWindowDurationSeconds) return false
        if (minimumPointsInSensorWindow != other.minimumPointsInSensorWindow) return false
        if (minimumPointsInDecelerationWindow != other.minimumPointsInDecelerationWindow) return false
        if (sensorWindowStrideLengthSeconds != other.sensorWindowStrideLengthSeconds) return false
        if (locationWindowLookBackPeriodSeconds != other.locationWindowLookBackPeriodSeconds) return false
        if (locationWindowLookForwardPeriodSeconds != other.locationWindowLookForwardPeriodSeconds) return false
        if (locationWindowDurationSeconds != other.locationWindowDurationSeconds) return false
        if (postEventSensorWindowDurationSeconds != other.postEventSensorWindowDurationSeconds) return false
        if (postEventPayloadWindowDurationSeconds != other.postEventPayloadWindowDurationSeconds) return false
        if (sensorSampleHistoryDurationSeconds != other.sensorSampleHistoryDurationSeconds) return false
        if (maximumAccelerometerSampleRate != other.maximumAccelerometerSampleRate) return false
        if (maximumGyroscopeSampleRate != other.maximumGyroscopeSampleRate) return false
        if (maximumBarometerSampleRate != other.maximumBarometerSampleRate) return false
        if (maximumLocationSampleRate != other.maximumLocationSampleRate) return false
        if (maximumSimultaneousEvents != other.maximumSimultaneousEvents) return false
        if (collUploadThreshold != other.collUploadThreshold) return false
        // Compares the arrays element by element with each element's `equals`. Same length and
        // pairwise-equal elements are required.
        if (!modelParameters.contentEquals(other.modelParameters)) return false
        if (decelerationParameters != other.decelerationParameters) return false
        if (payloadPercentSample != other.payloadPercentSample) return false
        if (dataCollectionSpeedMPH != other.dataCollectionSpeedMPH) return false

        return true
    }

    /**
     * Folds fields in the same order as `equals` with the usual 31 multiplier, wrapping on Int
     * overflow. Int fields are added directly and Float fields through `hashCode`.
     */
    override fun hashCode(): Int {
        var result = accelerationMagnitudeThresholdGs.hashCode()
        result = 31 * result + minimumSpeedThresholdMPH.hashCode()
        result = 31 * result + maximumSpeedThresholdMPH.hashCode()
        result = 31 * result + sensorWindowDurationSeconds.hashCode()
        result = 31 * result + minimumPointsInSensorWindow
        result = 31 * result + minimumPointsInDecelerationWindow
        result = 31 * result + sensorWindowStrideLengthSeconds.hashCode()
        result = 31 * result + locationWindowLookBackPeriodSeconds.hashCode()
        result = 31 * result + locationWindowLookForwardPeriodSeconds.hashCode()
        result = 31 * result + locationWindowDurationSeconds.hashCode()
        result = 31 * result + postEventSensorWindowDurationSeconds.hashCode()
        result = 31 * result + postEventPayloadWindowDurationSeconds.hashCode()
        result = 31 * result + sensorSampleHistoryDurationSeconds.hashCode()
        result = 31 * result + maximumAccelerometerSampleRate
        result = 31 * result + maximumGyroscopeSampleRate
        result = 31 * result + maximumBarometerSampleRate
        result = 31 * result + maximumLocationSampleRate
        result = 31 * result + maximumSimultaneousEvents
        result = 31 * result + collUploadThreshold.hashCode()
        // `contentHashCode` matches the `contentEquals` check in `equals`, so equal configurations
        // give equal hashes.
        result = 31 * result + modelParameters.contentHashCode()
        result = 31 * result + decelerationParameters.hashCode()
        result = 31 * result + payloadPercentSample.hashCode()
        result = 31 * result + dataCollectionSpeedMPH.hashCode()
        return result
    }

    companion object {
        /**
         * `JvmStatic` lets Java call `CollisionConfiguration.fromJson` directly.
         * `ignoreUnknownKeys` stops extra keys from throwing, and missing keys take their
         * defaults. Malformed JSON or a value of the wrong type still throws a
         * SerializationException.
         */
        @JvmStatic
        fun fromJson(configJson: String): CollisionConfiguration {
            val json =   kotlinx.serialization.json.Json {
                ignoreUnknownKeys = true
            }
            return json.decodeFromString(configJson)
        }

        /**
         * Same decoding rules as `fromJson`, applied to an already-parsed JsonElement instead of
         * text.
         */
        @JvmStatic
        fun fromJsonElement(configJsonElement: JsonElement): CollisionConfiguration {
            val json =   kotlinx.serialization.json.Json {
                ignoreUnknownKeys = true
            }
            return json.decodeFromJsonElement(configJsonElement)
        }
    }
}
