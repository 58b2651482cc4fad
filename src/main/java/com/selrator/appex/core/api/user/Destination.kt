/*
 * Pairs a northeast and a southwest Location corner, and can pass through an Android Parcel. Under
 * kotlinx.serialization, Location needs a contextual serializer registered in the serializers
 * module.
 */
package com.selrator.appex.core.api.user

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class Destination(
    @Contextual val northeastCorner: Location,
    @Contextual val southwestCorner: Location
) : Parcelable {

    /**
     * Writes northeast before southwest. The Creator reads them in the same order, so swapping
     * either side swaps the corners.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(northeastCorner, flags)
        parcel.writeParcelable(southwestCorner, flags)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<Destination> {
        /**
         * Both reads use this class's class loader, and a null parcelable makes the !! throw.
         */
        override fun createFromParcel(parcel: Parcel): Destination = Destination(
            northeastCorner = parcel.readParcelable<Location>(Destination::class.java.classLoader)!!,
            southwestCorner = parcel.readParcelable<Location>(Destination::class.java.classLoader)!!
        )

        override fun newArray(size: Int): Array<Destination?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Destination> = Creator()
    }

}
