package com.selrator.appex.driving.callback

import android.location.Location
import android.location.LocationManager
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.CollisionSummary
import com.selrator.appex.core.api.driving.DrivingEngineTripInfo
import com.selrator.appex.core.api.driving.DrivingEngineTypeConverter
import com.selrator.appex.core.api.driving.DrivingError
import com.selrator.appex.core.api.driving.DrivingEvent
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.driving.TripSummary
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.di.KoinKomponent
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.beans.CoreEngineEventInfo
import com.selrator.coreengine.beans.CoreEngineLocation
import com.selrator.coreengine.beans.CoreEngineTripInfo
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Shared, stateless converters. Each from() overload turns a null input or a failed conversion
 * into a default value rather than throwing, except the CoreEngineError overload.
 */
internal object Converters : KoinKomponent {
    /**
     * Resolved from Koin on first use, which is the first reported failure, so conversions that
     * never fail never touch Koin.
     */
    private val exceptionManager by lazy { getKoin().get<ExceptionManager>() }

    /**
     * Convert JSON payload to a CollisionSummary object
     */
    fun jsonToCollisionSummary(
        tripId: String?,
        payload: String,
        confidence: Float,
    ): CollisionSummary =
        CollisionSummary(tripId, payload, confidence)

    /**
     *  Convert JSON payload to a TripSummary object
     */
    fun jsonToTripSummary(
        tripId: String?,
        payload: String,
    ): TripSummary =
        TripSummary(tripId, payload)

    /**
     * Fallback for a null or unconvertible engine location: "gps" provider with every field zero.
     */
    private fun createDefaultLocation() = Location("gps").apply {
        time = 0
        latitude = 0.0
        longitude = 0.0
        speed = 0.0F
        accuracy = 0.0F
        altitude = 0.0
        bearing = 0.0F
    }

    /**
     * Converts a CoreEngineTripInfo to a DrivingEngineTripInfo
     *
     * @param dem CoreEngineTripInfo? - the CoreEngineTripInfo object to be converted
     * @param completed - whether the trip update is complete or not
     * @return returns a DrivingEngineTripInfo object
     */
    fun from(dem: CoreEngineTripInfo?, completed: Boolean = false): DrivingEngineTripInfo {
        if (dem == null) {
            return DrivingEngineTripInfo()
        }

        // Any failure here is reported and the whole trip falls back to an empty
        // DrivingEngineTripInfo. Null event, trail or preamble lists stay null, not empty.
        return try {
            DrivingEngineTripInfo(
                dem.referenceData ?: "",
                dem.tripID ?: "",
                DateConverterHelper.createDateConverter(dem.startTime),
                DateConverterHelper.createDateConverter(dem.endTime),
                toLocation(dem.startLocation),
                toLocation(dem.endLocation),
                DistanceConverter(dem.distanceCovered),
                TimeConverter(dem.duration, TimeUnit.SECONDS),
                SpeedConverter(dem.averageSpeed),
                SpeedConverter(dem.maximumSpeed),
                TimeConverter(dem.idleTime, TimeUnit.SECONDS),
                DrivingEngineTypeConverter.toTerminationType(dem.terminationId),
                DrivingEngineTypeConverter.toTerminationReason(dem.terminationType),
                dem.eventList?.map { from(it) },
                DistanceConverter(dem.mileageWhileSpeeding),
                dem.gpsTrailArray?.map { from(it) },
                dem.tripPreambleArray?.map { from(it) },
                metadata = dem.metadata,
                startBatteryLevel = dem.startBatteryLevel * 100,
                endBatteryLevel = dem.endBatteryLevel * 100,
                isTripComplete = completed
            )
        } catch (ex: Exception) {
            exceptionManager.notifyExceptionOccurred(ex)
            DrivingEngineTripInfo()
        }
    }

    /**
     * Converts latitudeLongitude String to Latitude double value
     *
     * @param latitudeLongitude String - comma-separated latitude and longitude
     * @return the latitude, or 0.0 if it can't be parsed
     */
    private fun parseLatitude(latitudeLongitude: String): Double {
        try {
            // For "12.5,-3.25" this gives 12.5. An empty or non-numeric first part gives 0.0.
            return latitudeLongitude.split(",")[0].toDoubleOrNull() ?: 0.0
        } catch (ex: Exception) {
            return 0.0
        }
    }

    /**
     * Converts latitudeLongitude String to Longitude double value
     *
     * @param latitudeLongitude String - comma-separated latitude and longitude
     * @return the longitude, or 0.0 if it can't be parsed
     */
    private fun parseLongitude(latitudeLongitude: String): Double {
        try {
            // With no comma, index 1 is out of range and the catch returns 0.0, so "12.5" gives
            // longitude 0.0. A non-numeric part also gives 0.0.
            return latitudeLongitude.split(",")[1].toDoubleOrNull() ?: 0.0
        } catch (ex: Exception) {
            return 0.0
        }
    }

    /**
     * takes the latitude/longitude from the engine Converts it to double value
     *
     * @param latLongString String - comma-separated latitude and longitude
     * @return Location the location, or null if latLongString is null
     */
    private fun toLocation(latLongString: String?): Location? {
        // Null input gives null, not the default location. A malformed string still gives a
        // Location, with 0.0 for each part that can't be parsed. Only latitude and longitude are
        // set.
        return latLongString?.let {
            return Location(LocationManager.GPS_PROVIDER).apply {
                latitude = parseLatitude(it)
                longitude = parseLongitude(it)
            }
        }
    }

    /**
     * Converts a CoreEngineEventInfo to a DrivingEvent
     *
     * @param dem CoreEngineEventInfo? - the CoreEngineEventInfo object to be converted
     * @return returns a DrivingEvent object
     */
    fun from(dem: CoreEngineEventInfo?): DrivingEvent {
        if (dem == null) {
            return DrivingEvent()
        }

        return try {
            DrivingEvent(
                dem.sensorStartReading,
                dem.sensorEndReading,
                dem.tripID ?: "",
                dem.gpsStrength,
                DrivingEngineTypeConverter.toSensorType(dem.sensorType),
                SpeedConverter(dem.sampleSpeed),
                SpeedConverter(dem.speedChange),
                DistanceConverter(dem.milesDriven),
                DateConverterHelper.createDateConverter(dem.eventStartTime),
                DateConverterHelper.createDateConverter(dem.eventEndTime),
                toLocation(dem.eventStartLocation),
                toLocation(dem.eventEndLocation),
                TimeConverter(dem.eventDuration),
                DrivingEventType.from(dem.eventType),
                dem.eventConfidence
            )
        } catch (ex: Exception) {
            exceptionManager.notifyExceptionOccurred(ex)
            DrivingEvent()
        }
    }

    /**
     * Converts a CoreEngineLocation to a Location
     *
     * @param dem CoreEngineLocation? - the CoreEngineLocation object to be converted
     * @return returns a Location object
     */
    fun from(dem: CoreEngineLocation?): Location {
        if (dem == null) {
            return createDefaultLocation()
        }
        return try {
            Location(LocationManager.GPS_PROVIDER).apply {
                time = dem.time
                latitude = dem.latitude
                longitude = dem.longitude
                speed = dem.speed
                accuracy = dem.accuracy
                altitude = dem.altitude
                // Location.bearing is a Float, so the engine value is narrowed.
                bearing = dem.bearing.toFloat()
            }
        } catch (ex: Exception) {
            exceptionManager.notifyExceptionOccurred(ex)
            createDefaultLocation()
        }
    }

    /**
     * Converts a CoreEngineError to a DrivingError
     *
     * @param dem CoreEngineError? - the CoreEngineError object to be converted
     * @return returns a DrivingError object
     */
    fun from(dem: CoreEngineError?): DrivingError {
        // A null error becomes code 0 with an empty info map. There is no try here, so exceptions
        // from the type converter reach the caller.
        if (dem == null) return DrivingError(0, DrivingEngineTypeConverter.toErrorType(0), HashMap<String, Any>())

        return DrivingError(
            dem.errorCode,
            DrivingEngineTypeConverter.toErrorType(dem.errorCode),
            dem.additionalInfo
        )
    }
}
