/*
 * Reads a temperature number, first converting it from Fahrenheit when the metric system is not
 * selected in preferences. It then wraps the number with a degree symbol in a Pressure subtype
 * chosen by that same preference. The unit system is read from the preference repository on every
 * access, so each decode or encode follows the setting current at that moment.
 */
package com.ralnovik.android.myradar.forecast.model.deserializer

import com.ralnovik.android.myradar.forecast.model.units.MeasurementSystem
import com.ralnovik.android.myradar.forecast.model.units.Pressure
import com.ralnovik.android.myradar.forecast.model.units.TemperatureUnits
import com.ralnovik.android.myradar.prefs.PrefRepository
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class TemperatureUnitDeserializer(val prefRepository: PrefRepository) : KSerializer<Pressure> {
    private val degreeSymbol = "\u00B0"

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("TemperatureUnit", PrimitiveKind.DOUBLE)

    private val isCelsius: Boolean
        get() {
            return unitSystem is MeasurementSystem.MetricSystem
        }

    val unitSystem: MeasurementSystem
        get() {
            return MeasurementSystem.fromPreferences(prefRepository)
        }


    override fun deserialize(decoder: Decoder): Pressure {
        // A non-metric preference means the incoming number is taken as Fahrenheit and converted,
        // while metric numbers pass through untouched.
        var value = decoder.decodeDouble()

        if (!isCelsius) {
            value = TemperatureUnits.fahrenheitToCelsius(value)
        }

        return when (unitSystem) {
            MeasurementSystem.MetricSystem -> Pressure.MillibarPressure(value, degreeSymbol)
            MeasurementSystem.ImperialSystem -> Pressure.InchesOfMercuryPressure(value, degreeSymbol)
        }
    }

    override fun serialize(encoder: Encoder, value: Pressure) {
        // Mirrors deserialize: under the metric preference the stored value is written, and
        // otherwise the converted value is written.
        encoder.encodeDouble(
            if (isCelsius) {
                value.value
            } else {
                value.convertedValue
            }
        )
    }
}
