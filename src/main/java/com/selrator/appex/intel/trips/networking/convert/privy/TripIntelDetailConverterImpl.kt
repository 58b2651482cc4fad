/*
 * Turns trip-detail and geopoint network schemas into domain trip objects. The trip-detail convert
 * first rejects a response whose status code is not in the 2xx range. It then copies tripInfo
 * field by field, wrapping raw numbers and timestamps in converter types. It passes the event list
 * to convertEventDetails, which keeps only the events valid for the trip's demVersion. The
 * geopoint convert maps the GPS trail, giving each point the optional reverse geocoder held by the
 * base class.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.DrivingEngineTypeConverter
import com.selrator.appex.core.api.driving.DrivingEvent
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.driving.SensorType
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.schema.trips.EventDetailSchema
import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.trips.TripEventDetail
import com.selrator.appex.core.api.trips.TripGeopoint
import com.selrator.appex.core.api.trips.TripIntelDetail
import com.selrator.appex.intel.trips.networking.convert.ConversionException
import java.util.concurrent.TimeUnit

internal class TripIntelDetailConverterImpl(
    exceptionManager: ExceptionManager,
    reverseGeocoder: ReverseGeocoder? = null
) : BaseConverter(exceptionManager, reverseGeocoder),
    TripIntelDetailConverter {

    @Throws(ConversionException::class)
    override fun convert(tripId: String, schema: TripDetailsSchema): TripIntelDetail {

        // The status is checked before data is read, so a code such as 404 or 500 throws
        // ConversionException with a message built from status.errors and never yields a partial
        // TripIntelDetail.
        schema.status.also { status ->
            if (status.code in 200..299) {
                // All is good
            } else {
                throw ConversionException(status.errors.toMessage())
            }
        }
        val tripInfo = schema.data.tripInfo
        // The first four arguments are positional, so their order must match the TripIntelDetail
        // constructor.
        return TripIntelDetail(
            tripId,
            SpeedConverter(tripInfo.averageSpeed),
            tripInfo.demVersion,
            DistanceConverter(tripInfo.distance),
            driverPassengerPrediction = convertToPassengerMode(tripInfo.driverPassengerPrediction),
            durationSecs = TimeConverter(tripInfo.duration),
            endLocation = convert(tripInfo.endLocation),
            endTime = DateConverterHelper.createDateConverter(tripInfo.endTime),
            grade = tripInfo.grade,
            id = tripInfo.id,
            idleTime = tripInfo.idleTime,
            maxSpeed = SpeedConverter(tripInfo.maxSpeed),
            memberDeviceId = tripInfo.memberDeviceId,
            programCode = tripInfo.programCode,
            startLocation = convert(tripInfo.startLocation),
            startTime = DateConverterHelper.createDateConverter(tripInfo.startTime),
            terminationType = DrivingEngineTypeConverter.toTerminationRoot(tripInfo.tripTerminateId),
            terminationReason = DrivingEngineTypeConverter.toTerminationReason(tripInfo.tripTerminateReason),
            userLabeledDriverPassenger = convertToPassengerMode(tripInfo.userLabeledDriverPassenger),
            userLabeledVehicleMode = convertToVehicleMode(tripInfo.userLabeledVehicleMode),
            vehicleModePrediction = convertToVehicleMode(tripInfo.vehicleModePrediction),
            mobileAppDevice = tripInfo.mobileAppDevice.orEmpty(),
            mobileAppVersion = tripInfo.mobileAppVersion.orEmpty(),
            mobileOsVersion = tripInfo.mobileOsVersion.orEmpty(),
            events = convertEventDetails(tripInfo.eventDetails, demVersion = tripInfo.demVersion)
        )
    }

    /**
     * If geopointData, tripGeopointInfo or gpsTrails is null, the chain falls through to a new
     * empty ArrayList, so callers always get a list and never null.
     */
    override fun convert(gpsEndpoints: TripGeopointSchema): List<TripGeopoint> {
        return gpsEndpoints.geopointData?.run {
            tripGeopointInfo?.run {
                gpsTrails?.map {
                    // The reverseGeocoder may be null when none was supplied to the constructor.
                    TripGeopoint(
                        it.location.latitude,
                        it.location.longitude,
                        it.time,
                        it.accuracy,
                        it.bearing,
                        it.speed,
                        reverseGeocoder = reverseGeocoder
                    )
                }
            }
        } ?: arrayListOf()
    }

    /**
     * A null eventDetails list gives an empty list. Otherwise the input order is kept, minus the
     * filtered events.
     */
    fun convertEventDetails(
        eventDetails: List<EventDetailSchema>?,
        demVersion: String?
    ): List<TripEventDetail> = eventDetails?.run {
        map {
            // An event that fails this check for the given demVersion maps to null and is removed
            // by filterNotNull, so three input events with one invalid give two results.
            if (DrivingEvent.isValidCustomerFacingDrivingEvent(
                    it.type,
                    demVersion = demVersion
                )
            ) {
                TripEventDetail(
                    duration = TimeConverter(it.duration, unit = TimeUnit.SECONDS),
                    endLocation = toLocation(it.endLocation),
                    endTime = DateConverterHelper.createDateConverter(it.endTimestamp),
                    sampleSpeed = SpeedConverter(it.sampleSpeed),
                    speedChange = SpeedConverter(it.speedChange),
                    gpsSignalStrength = it.gpsSignalStrength,
                    distance = DistanceConverter(it.milesDriven, DistanceConverter.DistanceUnit.MILE),
                    startLocation = toLocation(it.startLocation),
                    startTime = DateConverterHelper.createDateConverter(it.startTimestamp),
                    type = DrivingEventType.from(it.type),
                    sensorMethod = SensorType.values().firstOrNull { type -> type.name.equals(it.sensorMethod, true) } ?: SensorType.UNKNOWN,
                )
            } else {
                null
            }
        }
            .filterNotNull()
    } ?: listOf()
}
