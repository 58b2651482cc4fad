/*
 * Turns a wind speed number into a WindSpeed labelled with a localised unit string. Two separate
 * settings are involved. The metric flag decides whether the incoming number is read as km/h or
 * mph, and the stored wind unit index picks which WindSpeed type and label wrap the result.
 * Serializing writes the metric or imperial value back according to the same flag.
 */
package com.ralnovik.android.myradar.forecast.model.deserializer

import android.content.Context
import com.ralnovik.android.myradar.forecast.model.units.MeasurementSystem
import com.ralnovik.android.myradar.forecast.model.units.SpeedUnits
import com.ralnovik.android.myradar.forecast.model.units.UnitSystem
import com.ralnovik.android.myradar.forecast.model.units.WindSpeed
import com.ralnovik.android.myradar.prefs.PrefRepository
import app.prefs2.MapPrefs
import com.ralnovik.android.myradarpro.R.string as StringResources
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class WindVelocityUnitDeserializer(
    private val context: Context,
    val prefRepository: PrefRepository
) : KSerializer<WindSpeed> {

    /**
     * Unit labels are resolved from resources on first use, so constructing the serializer does no
     * resource lookup.
     */
    val kphString by lazy { context.getString(StringResources.kphUnit) }
    val mphString by lazy { context.getString(StringResources.mphUnit) }
    val msString by lazy { context.getString(StringResources.msUnit) }
    val ktString by lazy { context.getString(StringResources.ktUnit) }

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("WindVelocityUnit", PrimitiveKind.DOUBLE)

    private val isMetric: Boolean
        get() = MeasurementSystem.isMetric(prefRepository)

    /**
     * Falls back to the locale's unit code when no wind unit has been saved.
     */
    val unitIndex: Int
        get() = prefRepository.getOrNull(MapPrefs.windUnits) ?: UnitSystem.fromLocale().unitCode

    override fun deserialize(decoder: Decoder): WindSpeed {
        val value = decoder.decodeDouble()

        // Which conversion applies depends only on the metric flag and not on unitIndex. For
        // example, a metric user who displays mph still has the input read as km/h.
        val windSpeed = if (isMetric) {
            SpeedUnits.kilometersPerHourToMetersPerSecond(value)
        } else {
            SpeedUnits.milesPerHourToMetersPerSecond(value)
        }

        // Stored unit index: 0 kph, 1 mph, 3 knots, anything else m/s
        return when (unitIndex) {
            0 -> WindSpeed.KphUnit(windSpeed, kphString)
            1 -> WindSpeed.MphUnit(windSpeed, mphString)
            3 -> WindSpeed.KnotUnit(windSpeed, ktString)
            else -> WindSpeed.MsUnit(windSpeed, msString)
        }
    }

    override fun serialize(encoder: Encoder, value: WindSpeed) {
        encoder.encodeDouble(
            if (isMetric) {
                value.metricValue
            } else {
                value.imperialValue
            }
        )
    }

}
