/*
 * Holds one trip's record: IDs, start and end places and times, event counts, speeds, distance,
 * duration, grade, and predicted and user-labeled vehicle and driver modes, in a data class that
 * can be written to an Android Parcel and encoded with kotlinx.serialization.
 */
package com.selrator.appex.core.api.trips

import android.location.Location
import android.os.Parcelable
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class TripInfo(
    val id: String,
    val memberDeviceId: String,
    val rejectCode: String?,
    val rejectReason: String?,
    @Contextual val startLocation: Location,
    @Contextual val endLocation: Location,
    @Contextual val startTime: DateConverter,
    @Contextual val endTime: DateConverter,
    val speedingCount: Int,
    val hardBrakingCount: Int,
    val extremeBrakingCount: Int,
    @Contextual val averageSpeed: SpeedConverter,
    @Contextual val maxSpeed: SpeedConverter,
    @Contextual val totalDistance: DistanceConverter,
    @Contextual val duration: TimeConverter,
    val grade : String?,
    val vehicleModePrediction: VehicleMode,
    val driverPassengerPrediction: DriverPassengerMode,
    val userLabeledDriverPassenger: DriverPassengerMode,
    val userLabeledVehicleMode: VehicleMode,
) : Parcelable
