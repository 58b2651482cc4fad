/*
 * Wraps a pressure reading and a unit label. The millibar subtype displays the stored value
 * unchanged, while the inches-of-mercury subtype displays convertedValue, computed once when the
 * object is built. toString rounds the display value and appends the label with no space, so
 * 1013.4 with label "mb" prints "1013mb".
 */
package com.ralnovik.android.myradar.forecast.model.units

import kotlin.math.roundToInt

sealed class Pressure(val value: Double, private val unitLabel: String) {

    val convertedValue get() = TemperatureUnits.celsiusToFahrenheit(value)

    abstract val displayValue: Double
    val roundedValue get() = displayValue.roundToInt()

    override fun toString() = "$roundedValue$unitLabel"

    class MillibarPressure(
        value: Double,
        unitLabel: String
    ) : Pressure(
        value = value,
        unitLabel = unitLabel
    ) {
        private val cachedValue = value
        override val displayValue: Double = cachedValue

    }

    class InchesOfMercuryPressure(
        value: Double,
        unitLabel: String
    ) : Pressure(
        value = value,
        unitLabel = unitLabel
    ) {
        private val cachedValue = convertedValue

        override val displayValue: Double = cachedValue

    }
}
