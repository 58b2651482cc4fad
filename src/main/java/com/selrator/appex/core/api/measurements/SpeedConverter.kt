/*
 * Holds a speed in miles per hour and derives the metric speeds from it. Parceling carries only
 * the number, since the unit is fixed.
 */
package com.selrator.appex.core.api.measurements

import android.os.Parcel
import android.os.Parcelable

/**
 * A speed held in miles per hour, the unit the driving engine and the API report.
 */
class SpeedConverter(value: Number) : Parcelable {

    val value: Double = value.toDouble()

    fun toMilesPerHour(): Double = value

    fun toKilometersPerHour(): Double = value * MILE_IN_KILOMETERS

    /**
     * Multiplying mph by 1.609344 gives km/h, and dividing that by 3.6 gives m/s: 10 mph is
     * 16.09344 km/h, or 4.4704 m/s.
     */
    fun toMetersPerSecond(): Double = value * MILE_IN_KILOMETERS / 3.6

    override fun toString(): String = "$value mph"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(value)
    }

    companion object {
        private const val MILE_IN_KILOMETERS = 1.609344

        @JvmField
        val CREATOR = object : Parcelable.Creator<SpeedConverter> {
            override fun createFromParcel(parcel: Parcel) = SpeedConverter(parcel.readDouble())

            override fun newArray(size: Int) = arrayOfNulls<SpeedConverter>(size)
        }
    }
}
