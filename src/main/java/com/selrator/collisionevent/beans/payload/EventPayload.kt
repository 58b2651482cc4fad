/*
 * Holds one detected event's start and end coordinates, times, scores and nested sensor, location,
 * trigger and model data as a serializable record, and converts it to and from JSON with
 * kotlinx.serialization. Encoding writes default values, and decoding skips keys the class does
 * not declare instead of failing. The JSON keys "gpsData" and "eventTrigger" map to locationData
 * and triggerData. Equality and hashing are written by hand so that the two array fields compare
 * by content.
 */
package com.selrator.collisionevent.beans.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

@Serializable
data class EventPayload(
    val startLatitude: Double,
    val startLongitude: Double,
    val endLatitude: Double,
    val endLongitude: Double,
    val startTime: Long,
    val endTime: Long,
    val confidence: Float,
    val sampleSpeed: Float,
    val speedChange: Float,
    val schemaVersion: String,
    val modelObjectInfo: ModelObjectInfo,
    val accelData: MotionData,
    val gyroData: MotionData,
    val baroData: PressureData,
    @SerialName("gpsData")
    val locationData: LocationData,
    @SerialName("eventTrigger")
    val triggerData: TriggerData,
    val modelDetails: Array<ModelDetail>,
    val dataQuality: FloatArray
) {

    /**
     * Convert this object to a JSON string.
     */
    fun toJson(): String {
        // A new Json configuration is built on every call; ignoreUnknownKeys only matters when
        // decoding, so encodeDefaults is the setting that shapes this output.
        return Json {
            encodeDefaults = true
            ignoreUnknownKeys = true
        }.encodeToString(this)
    }

    /**
     * Convert this object to a JSON element.
     */
    fun toJsonElement(): JsonElement {
        return Json {
            encodeDefaults = true
            ignoreUnknownKeys = true
        }.encodeToJsonElement(this)
    }

    // Only the nested data objects and arrays take part in equality; the primitive fields do not.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EventPayload

        if (modelObjectInfo != other.modelObjectInfo) return false
        if (accelData != other.accelData) return false
        if (gyroData != other.gyroData) return false
        if (baroData != other.baroData) return false
        if (locationData != other.locationData) return false
        if (triggerData != other.triggerData) return false
        // contentEquals compares the arrays element by element; the generated data-class equals
        // would compare only the array references.
        if (!modelDetails.contentEquals(other.modelDetails)) return false
        if (!dataQuality.contentEquals(other.dataQuality)) return false

        return true
    }

    /**
     * Hashes exactly the fields that equals compares, so payloads that are equal also get equal
     * hash codes.
     */
    override fun hashCode(): Int {
        var result = modelObjectInfo.hashCode()
        result = 31 * result + accelData.hashCode()
        result = 31 * result + gyroData.hashCode()
        result = 31 * result + baroData.hashCode()
        result = 31 * result + locationData.hashCode()
        result = 31 * result + triggerData.hashCode()
        result = 31 * result + modelDetails.contentHashCode()
        result = 31 * result + dataQuality.contentHashCode()
        return result
    }

    companion object {

        /**
         * Create an EventPayload from a JSON string.
         */
        @JvmStatic
        fun fromJson(configJson: String): EventPayload {
            // No field has a default value, so a missing key or malformed text throws a
            // SerializationException.
            return Json {
                ignoreUnknownKeys = true
            }.decodeFromString(configJson)
        }
    }

}
