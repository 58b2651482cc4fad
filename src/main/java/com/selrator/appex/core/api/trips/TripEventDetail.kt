/*
 * Holds one detected driving event with its type, start and end locations and times, duration,
 * speeds, distance, GPS signal strength and sensor method, and makes it both kotlinx-serializable
 * and an Android Parcelable. writeToParcel writes the fields in declaration order and
 * Creator.createFromParcel reads them back in that same order, so the two lists must change
 * together. Enums travel as their name strings, the converter values write themselves, and the
 * Locations are nested Parcelables.
 */
package com.selrator.appex.core.api.trips

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.driving.SensorType
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class TripEventDetail(
    val type: DrivingEventType,

    @Contextual
    val duration: TimeConverter,

    @Contextual
    val startLocation: Location,

    @Contextual
    val endLocation: Location,

    @Contextual
    val startTime: DateConverter,

    @Contextual
    val endTime: DateConverter,

    @Contextual
    val sampleSpeed: SpeedConverter,

    @Contextual
    val speedChange: SpeedConverter,

    @Contextual
    val distance: DistanceConverter,

    val gpsSignalStrength: Int,

    val sensorMethod: SensorType
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the constant name is written, so renaming a DrivingEventType constant makes valueOf
        // throw when reading parcels written before the rename.
        out.writeString(type.name)
        duration.writeToParcel(out, flags)
        out.writeParcelable(startLocation, flags)
        out.writeParcelable(endLocation, flags)
        startTime.writeToParcel(out, flags)
        endTime.writeToParcel(out, flags)
        sampleSpeed.writeToParcel(out, flags)
        speedChange.writeToParcel(out, flags)
        distance.writeToParcel(out, flags)
        out.writeInt(gpsSignalStrength)
        out.writeString(sensorMethod.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripEventDetail> = Creator()
    }

    class Creator : Parcelable.Creator<TripEventDetail> {
        override fun createFromParcel(parcel: Parcel): TripEventDetail {
            // Each read consumes the next value in the parcel, so swapping two arguments misaligns
            // every field after it.
            return TripEventDetail(
                DrivingEventType.valueOf(parcel.readString()!!),
                TimeConverter.CREATOR.createFromParcel(parcel),
                parcel.readParcelable<Location>(TripEventDetail::class.java.classLoader)!!,
                parcel.readParcelable<Location>(TripEventDetail::class.java.classLoader)!!,
                DateConverter.CREATOR.createFromParcel(parcel),
                DateConverter.CREATOR.createFromParcel(parcel),
                SpeedConverter.CREATOR.createFromParcel(parcel),
                SpeedConverter.CREATOR.createFromParcel(parcel),
                DistanceConverter.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                SensorType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<TripEventDetail?> {
            return arrayOfNulls(size)
        }
    }
}
