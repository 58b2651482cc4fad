/*
 * Turns the trips API's answer for a single trip into a TripDetail, and that trip's GPS points
 * into Android Location objects. The detail conversion checks the response status first and throws
 * ConversionException on failure. The trail conversion reads whatever points are present and does
 * not throw for a missing trail. Both rely on the base converter for locations and mode enums, and
 * the Koin module below registers one shared instance.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import android.location.Location
import android.location.LocationManager
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.driving.DrivingEngineTypeConverter
import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.intel.trips.networking.convert.ConversionException
import java.util.concurrent.TimeUnit
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Converts one trip's details, and its GPS trail, from the trips API.
 */
class TripDetailConverter(exceptionManager: ExceptionManager) : BaseConverter(exceptionManager) {

    /**
     * Only a status code from 200 to 299 lets conversion go ahead: 204 passes, while 199 or 404
     * throw with the message built from the status errors, before any trip data is read.
     */
    @Throws(ConversionException::class)
    fun convert(schema: TripDetailsSchema): TripDetail {
        if (schema.status.code !in 200..299) throw ConversionException(schema.status.errors.toMessage())
        val info = schema.data.tripInfo
        // Duration is taken as seconds, so 90 becomes a minute and a half. The three device and
        // app strings become empty text when absent, and events is always an empty list here.
        return TripDetail(
            tripId = info.id,
            averageSpeed = SpeedConverter(info.averageSpeed),
            demVersion = info.demVersion,
            distance = DistanceConverter(info.distance),
            duration = TimeConverter(info.duration, TimeUnit.SECONDS),
            endLocation = toLocation(info.endLocation),
            endTime = DateConverterHelper.createDateConverter(info.endTime),
            grade = info.grade,
            idleTime = info.idleTime,
            maxSpeed = SpeedConverter(info.maxSpeed),
            memberDeviceId = info.memberDeviceId,
            mobileAppDevice = info.mobileAppDevice.orEmpty(),
            mobileOsVersion = info.mobileOsVersion.orEmpty(),
            mobileAppVersion = info.mobileAppVersion.orEmpty(),
            programCode = info.programCode,
            startLocation = toLocation(info.startLocation),
            startTime = DateConverterHelper.createDateConverter(info.startTime),
            terminationType = DrivingEngineTypeConverter.toTerminationType(info.tripTerminateId),
            terminationReason = DrivingEngineTypeConverter.toTerminationReason(info.tripTerminateReason),
            driverPassengerPrediction = convertToPassengerMode(info.driverPassengerPrediction),
            userLabeledDriverPassenger = convertToPassengerMode(info.userLabeledDriverPassenger),
            userLabeledVehicleMode = convertToVehicleMode(info.userLabeledVehicleMode),
            vehicleModePrediction = convertToVehicleMode(info.vehicleModePrediction),
            events = emptyList()
        )
    }

    /**
     * A trail missing at any level is an empty list.
     */
    fun convert(gpsEndpoints: TripGeopointSchema): List<Location> =
        gpsEndpoints.geopointData?.tripGeopointInfo?.gpsTrails?.map {
            // Each point is tagged with the GPS provider and takes the date converter's time as
            // its time. Accuracy, bearing and speed are narrowed to Float for Location's setters.
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = it.location.latitude
                longitude = it.location.longitude
                time = DateConverterHelper.createDateConverter(it.time).time
                accuracy = it.accuracy.toFloat()
                bearing = it.bearing.toFloat()
                speed = it.speed.toFloat()
            }
        } ?: emptyList()
}

/**
 * An exception manager passed in is used as given; without one, the container's is resolved when
 * the single is first created.
 */
fun fetchTripDetailConverter(exceptionManager: ExceptionManager? = null): Module = module {
    single { TripDetailConverter(exceptionManager ?: get()) }
}
