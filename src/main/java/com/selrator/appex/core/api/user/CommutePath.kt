/*
 * Holds one commute path record that can go through kotlinx.serialization or an Android Parcel.
 * writeToParcel and the nested Creator must handle the fields in the same order.
 */
package com.selrator.appex.core.api.user

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class CommutePath(
    val id: Int,
    val lastTrip: String,
    val count: Int,
    val probability: Double
) : Parcelable {

    /**
     * Writes the fields in declaration order. createFromParcel reads them back in exactly this
     * order, so reordering either side corrupts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(lastTrip)
        parcel.writeInt(count)
        parcel.writeDouble(probability)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<CommutePath> {
        override fun createFromParcel(parcel: Parcel): CommutePath = CommutePath(
            id = parcel.readInt(),
            lastTrip = parcel.readString()!!,
            count = parcel.readInt(),
            probability = parcel.readDouble()
        )

        override fun newArray(size: Int): Array<CommutePath?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommutePath> = Creator()
    }
}
