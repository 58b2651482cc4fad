/*
 * Holds an average score with per-trip details, flattened into a Parcel by hand and rebuilt by
 * CREATOR, which must read the fields in the same order they are written: the int first, then the
 * list.
 */
package com.selrator.appex.core.api.mobilityscore

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import kotlinx.serialization.Serializable

/**
 * An object class that holds the Daily Driver Pulse information.
 * @param averageScore - primary/average score value
 * @param scores - list of score details
 */
@Serializable
data class DailyDriverPulse(val averageScore: Int, val scores: List<DailyDriverPulseDetail>) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order here must match the reads in createFromParcel, or the score and list
        // bytes get misread.
        parcel.writeInt(averageScore)
        parcel.writeList(scores)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DailyDriverPulse> = object : Parcelable.Creator<DailyDriverPulse> {
            override fun createFromParcel(parcel: Parcel): DailyDriverPulse {
                // Each detail element is loaded with this class's class loader, and the result is
                // cast to the declared list type.
                return DailyDriverPulse(
                    parcel.readInt(),
                    parcel.readArrayList(DailyDriverPulse::class.java.classLoader) as List<DailyDriverPulseDetail>
                )
            }

            override fun newArray(size: Int): Array<DailyDriverPulse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
