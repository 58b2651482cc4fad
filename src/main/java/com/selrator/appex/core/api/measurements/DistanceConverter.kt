/*
 * Holds a distance as a number plus its unit and converts on read by going through meters.
 * Parceling writes the value, then the unit name. CREATOR reads them back in that same order, so
 * the two must stay in step.
 */
package com.selrator.appex.core.api.measurements

import android.os.Parcel
import android.os.Parcelable

/**
 * A distance held in the unit it was given in (miles unless told) and read back in any unit.
 */
class DistanceConverter(value: Number, val unit: DistanceUnit = DistanceUnit.MILE) : Parcelable {

    /**
     * Each constant's size in meters drives every conversion: 2 miles is 2 × 1609.344 = 3218.688
     * m, which is 3.218688 km.
     */
    enum class DistanceUnit(val meters: Double) {
        METER(1.0),
        KILOMETER(1000.0),
        FOOT(0.3048),
        MILE(1609.344)
    }

    val value: Double = value.toDouble()

    fun toMeters(): Double = value * unit.meters

    fun toKilometers(): Double = toMeters() / DistanceUnit.KILOMETER.meters

    fun toFeet(): Double = toMeters() / DistanceUnit.FOOT.meters

    fun toMiles(): Double = toMeters() / DistanceUnit.MILE.meters

    override fun toString(): String = "$value ${unit.name.lowercase()}"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(value)
        parcel.writeString(unit.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DistanceConverter> {
            // valueOf throws on a name that matches no constant.
            override fun createFromParcel(parcel: Parcel) =
                DistanceConverter(parcel.readDouble(), DistanceUnit.valueOf(parcel.readString()!!))

            override fun newArray(size: Int) = arrayOfNulls<DistanceConverter>(size)
        }
    }
}
