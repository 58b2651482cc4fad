/*
 * Holds a duration as a number plus a TimeUnit and converts on read by going through nanoseconds.
 * Parceling writes the value, then the unit name, and CREATOR reads them back in that order.
 */
package com.selrator.appex.core.api.measurements

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit

/**
 * A length of time held in the unit it was given in and read back in any unit.
 */
class TimeConverter(value: Number, val unit: TimeUnit = TimeUnit.SECONDS) : Parcelable {

    val value: Double = value.toDouble()

    /**
     * Multiplies the value by the nanoseconds in one source unit: 1.5 minutes is 1.5 ×
     * 60,000,000,000 = 90,000,000,000 ns, so toSeconds gives 90.
     */
    private val nanos: Double get() = value * TimeUnit.NANOSECONDS.convert(1, unit)

    fun toMilliseconds(): Double = nanos / 1_000_000.0

    fun toSeconds(): Double = nanos / 1_000_000_000.0

    fun toMinutes(): Double = toSeconds() / 60.0

    fun toHours(): Double = toMinutes() / 60.0

    override fun toString(): String = "$value ${unit.name.lowercase()}"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(value)
        parcel.writeString(unit.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TimeConverter> {
            override fun createFromParcel(parcel: Parcel) =
                TimeConverter(parcel.readDouble(), TimeUnit.valueOf(parcel.readString()!!))

            override fun newArray(size: Int) = arrayOfNulls<TimeConverter>(size)
        }
    }
}
