package com.selrator.appex.core.api.trips

import com.selrator.appex.core.api.driving.DrivingEngineTripInfo
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter

/**
 * Detailed trip summary information
 *
 * @property tripId The driving engine trip ID for this trip.
 * @property averageSpeed The average speed of the vehicle during this trip.
 * @property demVersion The version of the DEM algorithm used in this trip.
 * @property totalDistance The total distance traveled during this trip.
 * @property durationSecs The duration in seconds of this trip.
 * @property endLocation The end location of this trip.
 * @property endTime The end time of this trip.
 * @property grade grading value of this trip, if available
 * @property id A unique ID for this trip.
 * @property idleTime duration the vehicle was in idle state
 * @property maxSpeed The maximum speed of the vehicle during this trip.
 * @property memberDeviceId A unique ID for the mobile device that recorded this trip.
 * @property mobileAppDevice Device model that was used to record this trip.
 * @property mobileOsVersion OS version that was used to record this trip.
 * @property mobileAppVersion The version of the SDK used to record this trip.
 * @property programCode The program code that was used during this trip, if available.
 * @property startLocation The starting location of this trip.
 * @property startTime The start time of this trip.
 * @property terminationType The type of event that caused the trip to end, if available.
 * @property terminationReason How the trip ended, if available.
 * @property driverPassengerPrediction Predicted Driver or Passenger mode (enum)
 * @property userLabeledDriverPassenger user specified driver/passenger mode (enum)
 * @property userLabeledVehicleMode user specified vehicle mode
 * @property vehicleModePrediction Predicted vehicle mode
 */
@Suppress("KDocUnresolvedReference")
class TripIntelDetail(
    val tripId: String,
    val averageSpeed: SpeedConverter,
    val demVersion: String,
    val totalDistance: DistanceConverter,
    val durationSecs: TimeConverter,
    val endLocation: TripGeopoint,
    val endTime: DateConverter,
    val grade: String?,
    val id: String,
    val idleTime: Int,
    val maxSpeed: SpeedConverter,
    val memberDeviceId: String,
    val mobileAppDevice: String,
    val mobileOsVersion: String,
    val mobileAppVersion: String,
    val programCode: String?,
    val startLocation: TripGeopoint,
    val startTime: DateConverter,
    val terminationType: DrivingEngineTripInfo.TerminationRoot?,
    val terminationReason: DrivingEngineTripInfo.TerminationReason?,
    val driverPassengerPrediction: DriverPassengerMode,
    val userLabeledDriverPassenger: DriverPassengerMode,
    val userLabeledVehicleMode: VehicleMode,
    val vehicleModePrediction: VehicleMode,
    val events: List<TripEventDetail>
) {
    /**
     * Fields print in constructor order except events, which never appear. Nullable values such as
     * grade, programCode and the termination fields print as "null" when absent.
     */
    override fun toString(): String {
        // Start and end locations use TripGeopoint's toString, which shows only accuracy,
        // latitude, longitude and bearing, not time or speed. Speeds, distance, duration and times
        // print through their converters' own toString. The idleTime value prints as a bare Int
        // with no unit attached.
        return "{tripId: $tripId, averageSpeed: $averageSpeed, demVersion: $demVersion, totalDistance: $totalDistance, " +
                "durationSecs: $durationSecs, endLocation: $endLocation, endTime: $endTime, grade: $grade, id: $id, " +
                "idleTime: $idleTime, maxSpeed: $maxSpeed, memberDeviceId: $memberDeviceId, mobileAppDevice: $mobileAppDevice, " +
                "mobileOsVersion: $mobileOsVersion, mobileAppVersion: $mobileAppVersion, programCode: $programCode, " +
                "startLocation: $startLocation, startTime: $startTime, terminationType: ${terminationType}, " +
                "terminationReason: ${terminationReason}, driverPassengerPrediction: ${driverPassengerPrediction}, " +
                "userLabeledDriverPassenger: ${userLabeledDriverPassenger}, userLabeledVehicleMode: ${userLabeledVehicleMode}, " +
                "vehicleModePrediction: $vehicleModePrediction}"
    }
}
