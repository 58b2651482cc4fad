/*
 * Combines a list of TripInfo records into totals: trip count, distance in miles, duration in
 * seconds, and speeding and braking event counts. Every total except the count is computed on
 * first access and then cached. For parceling, the trip count is written first and each TripInfo
 * writes itself. CREATOR reads the count, then rebuilds each trip with TripInfo's own creator in
 * the same order.
 */
package com.selrator.appex.core.api.trips

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import kotlinx.serialization.Serializable
import java.util.concurrent.TimeUnit

@Serializable
data class TripInfoRequestSummary(
    private val trips: List<TripInfo>
) : Parcelable {
    /**
     * Computed once at construction, unlike the lazy totals below.
     */
    val tripCount: Int = trips.size

    val totalDistance by lazy {
        // Each trip's distance is converted to miles before summing, so the converter always
        // receives a value in miles.
        DistanceConverter(trips.sumOf { it.totalDistance.toMiles() })
    }
    val totalDuration by lazy {
        // Each duration is converted to seconds as an Int before summing, so trips of 90 s and 30
        // s give TimeConverter(120, SECONDS).
        TimeConverter(
            value = trips.sumOf { it.duration.toSeconds().toInt() },
            unit = TimeUnit.SECONDS
        )
    }

    val speedingEventCount by lazy {
        trips.sumOf { it.speedingCount }
    }

    val extremeBrakingEventCount by lazy {
        trips.sumOf { it.extremeBrakingCount }
    }

    val hardBrakingEventCount by lazy {
        trips.sumOf { it.hardBrakingCount }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(trips.size)
        trips.forEach {
            // Trips are written back to back with no separator, so the reader must consume exactly
            // one TripInfo per iteration.
            it.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TripInfoRequestSummary> {
            override fun createFromParcel(parcel: Parcel): TripInfoRequestSummary {
                // This count sets how many trips are read, so a parcel written with 0 yields an
                // empty summary.
                val len = parcel.readInt()
                val trips = mutableListOf<TripInfo>()
                repeat(len) {
                    val trip = parcelableCreator<TripInfo>().createFromParcel(parcel)
                    trips.add(trip)
                }
                return TripInfoRequestSummary(trips)
            }

            override fun newArray(size: Int): Array<TripInfoRequestSummary?> {
                return arrayOfNulls(size)
            }
        }

    }
}
