/*
 * TripDetail carries one trip's summary: speed, distance and time measurements, start and end
 * locations, device and app details, termination info, driver/passenger and vehicle-mode labels,
 * and its events. It can be serialized with kotlinx.serialization and passed as an Android
 * Parcelable. The `@Contextual` fields need serializers registered in the serializers module at
 * runtime. writeToParcel writes every field in a fixed order and Creator.createFromParcel reads
 * them back in that same order, so any change to one must be made to the other.
 */
package com.selrator.appex.core.api.trips

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.driving.DrivingEngineTripInfo
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * The constructor order, the write order and the read order all match field by field.
 */
@Serializable
data class TripDetail(
    val tripId: String,
    @Contextual val averageSpeed: SpeedConverter,
    val demVersion: String,
    @Contextual val distance: DistanceConverter,
    @Contextual val duration: TimeConverter,
    @Contextual val endLocation: Location,
    @Contextual val endTime: DateConverter,
    val grade: String?,
    val idleTime: Int,
    @Contextual val maxSpeed: SpeedConverter,
    val memberDeviceId: String,
    val mobileAppDevice: String,
    val mobileOsVersion: String,
    val mobileAppVersion: String,
    val programCode: String?,
    @Contextual val startLocation: Location,
    @Contextual val startTime: DateConverter,
    val terminationType: DrivingEngineTripInfo.TerminationType?,
    val terminationReason: DrivingEngineTripInfo.TerminationReason?,
    val driverPassengerPrediction: DriverPassengerMode,
    val userLabeledDriverPassenger: DriverPassengerMode,
    val userLabeledVehicleMode: VehicleMode,
    val vehicleModePrediction: VehicleMode,
    val events: List<@Contextual TripEventDetail>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripDetail> = Creator()
    }

    class Creator : Parcelable.Creator<TripDetail> {
        /**
         * Strings read with `!!` throw if a null was written. grade and programCode are read
         * without it because they may be null. The converter fields are rebuilt by their own
         * creators, and the locations come back through readParcelable.
         */
        override fun createFromParcel(parcel: Parcel) = TripDetail(
            parcel.readString()!!,
            SpeedConverter.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            DistanceConverter.CREATOR.createFromParcel(parcel),
            TimeConverter.CREATOR.createFromParcel(parcel),
            parcel.readParcelable(TripDetail::class.java.classLoader)!!,
            DateConverter.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readInt(),
            SpeedConverter.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readParcelable(TripDetail::class.java.classLoader)!!,
            DateConverter.CREATOR.createFromParcel(parcel),
            parcel.run { if (readInt() == 0) { null } else { DrivingEngineTripInfo.TerminationType.valueOf(readString()!!) } },
            parcel.run { if (readInt() == 0) { null } else { DrivingEngineTripInfo.TerminationReason.valueOf(readString()!!) } },
            DriverPassengerMode.valueOf(parcel.readString()!!),
            DriverPassengerMode.valueOf(parcel.readString()!!),
            VehicleMode.valueOf(parcel.readString()!!),
            VehicleMode.valueOf(parcel.readString()!!),
            parcel.readInt().let { count ->
                ArrayList<TripEventDetail>(count).also { events ->
                    repeat(count) {
                        // The count written before the events also sets the list's starting
                        // capacity. With a count of 0 the list is empty.
                        events.add(TripEventDetail.CREATOR.createFromParcel(parcel))
                    }
                }
            }
        )

        /**
         * Returns an array of nulls of the requested size, which the caller fills.
         */
        override fun newArray(size: Int) = arrayOfNulls<TripDetail>(size)
    }

    /**
     * A value of 0 means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tripId)
        averageSpeed.writeToParcel(dest, flags)
        dest.writeString(demVersion)
        distance.writeToParcel(dest, flags)
        duration.writeToParcel(dest, flags)
        dest.writeParcelable(endLocation, flags)
        endTime.writeToParcel(dest, flags)
        dest.writeString(grade)
        dest.writeInt(idleTime)
        maxSpeed.writeToParcel(dest, flags)
        dest.writeString(memberDeviceId)
        dest.writeString(mobileAppDevice)
        dest.writeString(mobileOsVersion)
        dest.writeString(mobileAppVersion)
        dest.writeString(programCode)
        dest.writeParcelable(startLocation, flags)
        startTime.writeToParcel(dest, flags)
        // A nullable enum is written as a flag: 0 for null, or 1 followed by the constant's name.
        // The reader checks the flag before calling valueOf.
        terminationType.run {
            if (this == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeString(name)
            }
        }
        terminationReason.run {
            if (this == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeString(name)
            }
        }
        // These enums are stored by name. Renaming or removing a constant makes valueOf throw
        // IllegalArgumentException when it reads an old name.
        dest.writeString(driverPassengerPrediction.name)
        dest.writeString(userLabeledDriverPassenger.name)
        dest.writeString(userLabeledVehicleMode.name)
        dest.writeString(vehicleModePrediction.name)
        // The size is written before the events so the reader knows how many to read.
        dest.writeInt(events.size)
        events.forEach { it.writeToParcel(dest, flags) }
    }
}
