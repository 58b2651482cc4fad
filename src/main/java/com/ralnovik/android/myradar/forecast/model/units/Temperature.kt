/*
 * Holds a temperature value and unit label. The two subtypes differ only in toString: the precise
 * one prints two decimals and the rounded one prints one, each followed by a space and the label.
 * For example, 21.456 prints as "21.46 C" or "21.5 C", using the default locale's decimal
 * separator.
 */
package com.ralnovik.android.myradar.forecast.model.units

sealed class Temperature(val value: Double, val unitLabel: String) {

    val convertedValue get() = PressureUnits.inchesOfMercuryToHectopascals(value)

    class PreciseTemperature(value: Double, unitLabel: String) :
        Temperature(
            value = value,
            unitLabel = unitLabel
        ) {
        val cachedValue = value

        override fun toString(): String = "%.2f".format(cachedValue) + " $unitLabel"
    }

    class RoundedTemperature(value: Double, unitLabel: String) :
        Temperature(
            value = value,
            unitLabel = unitLabel
        ) {
        val cachedValue = value

        override fun toString(): String = "%.1f".format(cachedValue) + " $unitLabel"
    }
}
