/*
 * Carries one commute between components, either through kotlinx.serialization (the two time
 * ranges go through contextual serializers) or as an Android Parcel. writeToParcel writes the
 * fields in a fixed order and Creator.createFromParcel reads them back in exactly that order, so
 * any added, removed or reordered field must change both methods together. Days travel as enum
 * names, time ranges as generic parcel values, and paths as a count followed by each path's own
 * data.
 */
package com.selrator.appex.core.api.user

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class Commute(
    val likelihood: Double,
    val origin: Origin,
    val departureDay: DayOfWeek,
    @Contextual val departureTimeRange: TimeRange,
    val destination: Destination,
    val arrivalDay: DayOfWeek,
    @Contextual val arrivalTimeRange: TimeRange,
    val lastUpdate: String,
    val commuteId: String,
    val latestTripId: String,
    val paths: List<CommutePath>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeDouble(this@Commute.likelihood)
            this@Commute.origin.writeToParcel(this, flags)
            // The day is stored by enum name, so renaming a DayOfWeek constant breaks reading of
            // parcels written before the rename.
            writeString(this@Commute.departureDay.name)
            // writeValue tags the value with its type, so the matching readValue can rebuild it
            // without knowing the type in advance.
            writeValue(this@Commute.departureTimeRange)
            this@Commute.destination.writeToParcel(this, flags)
            writeString(this@Commute.arrivalDay.name)
            writeValue(this@Commute.arrivalTimeRange)
            writeString(this@Commute.lastUpdate)
            writeString(this@Commute.commuteId)
            writeString(this@Commute.latestTripId)
            // Paths are written as a count followed by each path's own parcel data
            writeInt(this@Commute.paths.size)
            for (path in this@Commute.paths) {
                path.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Commute> = Creator()
    }

    class Creator : Parcelable.Creator<Commute> {
        override fun createFromParcel(parcel: Parcel): Commute {
            val likelihood = parcel.readDouble()
            val origin = parcelableCreator<Origin>().createFromParcel(parcel)
            // readString()!! throws if a null string was read, and valueOf throws
            // IllegalArgumentException for an unknown name.
            val departureDay = DayOfWeek.valueOf(parcel.readString()!!)
            // The cast throws ClassCastException if the parcel value is not a TimeRange.
            val departureTimeRange = parcel.readValue(Commute::class.java.classLoader) as TimeRange
            val destination = Destination.CREATOR.createFromParcel(parcel)
            val arrivalDay = DayOfWeek.valueOf(parcel.readString()!!)
            val arrivalTimeRange = parcel.readValue(Commute::class.java.classLoader) as TimeRange
            val lastUpdate = parcel.readString()!!
            val commuteId = parcel.readString()!!
            val latestTripId = parcel.readString()!!
            // For example, a count of 2 makes the loop read exactly two CommutePath records.
            val count = parcel.readInt()
            val paths = ArrayList<CommutePath>(count)
            for (i in 0 until count) {
                paths.add(CommutePath.CREATOR.createFromParcel(parcel))
            }
            return Commute(
                likelihood = likelihood,
                origin = origin,
                departureDay = departureDay,
                departureTimeRange = departureTimeRange,
                destination = destination,
                arrivalDay = arrivalDay,
                arrivalTimeRange = arrivalTimeRange,
                lastUpdate = lastUpdate,
                commuteId = commuteId,
                latestTripId = latestTripId,
                paths = paths
            )
        }

        override fun newArray(size: Int): Array<Commute?> {
            return arrayOfNulls(size)
        }
    }
}
