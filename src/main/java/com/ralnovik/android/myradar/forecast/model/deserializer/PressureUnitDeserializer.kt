/*
 * Reads a pressure as a double and, depending on whether the preferences select metric units,
 * wraps it either unchanged with a millibar label or converted from hectopascals to inches of
 * mercury with an inHg label. The preference is read through a getter on every call, so a changed
 * setting applies to the next decode or encode without a new instance. Encoding writes value when
 * metric and convertedValue otherwise.
 */
package com.ralnovik.android.myradar.forecast.model.deserializer

import android.content.Context
import com.ralnovik.android.myradar.forecast.model.units.MeasurementSystem
import com.ralnovik.android.myradar.forecast.model.units.PressureUnits
import com.ralnovik.android.myradar.forecast.model.units.Temperature
import com.ralnovik.android.myradar.prefs.PrefRepository
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import com.ralnovik.android.myradarpro.R.string as StringResources

class PressureUnitDeserializer(
    private val context: Context,
    private val prefRepository: PrefRepository
) : KSerializer<Temperature> {

    private val mbString by lazy { context.getString(StringResources.millibars) }
    private val inHgString by lazy { context.getString(StringResources.inchesOfMercury) }

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("PressureUnit", PrimitiveKind.DOUBLE)

    override fun deserialize(decoder: Decoder): Temperature {
        val decoded = decoder.decodeDouble()
        // Read once so that the conversion and the label choice below agree even if the preference
        // changes during this call.
        val isHpa = hPa
        val value = if (isHpa) decoded else PressureUnits.hectopascalsToInchesOfMercury(decoded)
        return if (isHpa) Temperature.RoundedTemperature(value, mbString)
        else Temperature.PreciseTemperature(value, inHgString)
    }

    override fun serialize(encoder: Encoder, value: Temperature) = value.encodeValue(encoder)

    private val hPa get() = MeasurementSystem.isMetric(prefRepository)

    private fun Temperature.encodeValue(encoder: Encoder) =
        encoder.encodeDouble(if (hPa) value else convertedValue)

}
