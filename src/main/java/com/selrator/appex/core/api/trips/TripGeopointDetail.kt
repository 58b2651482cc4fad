/*
 * Holds a trip id and the list of Location points recorded for that trip, so it can be passed
 * through an Android Parcel. writeToParcel writes the id, then the point count, then each
 * Location. CREATOR reads these back in the same order, so the two methods must be changed
 * together.
 */
package com.selrator.appex.core.api.trips

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class TripGeopointDetail(
    val tripId: String,
    val geopoints: List<@Contextual Location>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tripId)
        // The count is written before the points because createFromParcel uses it to know how many
        // Location reads to repeat.
        parcel.writeInt(geopoints.size)
        geopoints.forEach {
            parcel.writeParcelable(it, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TripGeopointDetail> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): TripGeopointDetail {
                // The non-null assertion relies on writeToParcel having written the non-null
                // tripId first.
                val tripId = parcel.readString()!!
                val locationLen = parcel.readInt()
                val geopoints = mutableListOf<Location?>()
                repeat(locationLen) {
                    geopoints.add(
                        parcel.readParcelable(TripGeopointDetail::class.java.classLoader)
                    )
                }
                // readParcelable yields nullable values, so the list is cast to non-null Location
                // elements without checking each element.
                return TripGeopointDetail(tripId, geopoints as List<Location>)
            }

            override fun newArray(size: Int): Array<TripGeopointDetail?> {
                return arrayOfNulls(size)
            }
        }

    }
}
