/*
 * Reads a distance number whose unit depends on the user's measurement system preference, stores
 * it in meters with a localized unit label, and converts it back to that unit when encoding. Both
 * directions check the preference on each call, so decode and encode interpret the number the same
 * way only while the preference stays unchanged between them.
 */
package com.ralnovik.android.myradar.forecast.model.deserializer

import android.content.Context
import com.ralnovik.android.myradar.forecast.model.units.Distance
import com.ralnovik.android.myradar.forecast.model.units.DistanceUnits
import com.ralnovik.android.myradar.forecast.model.units.MeasurementSystem
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradarpro.R.string as StringResources
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class DistanceUnitDeserializer(
    private val context: Context,
    private val prefRepository: PrefRepository
) : KSerializer<Distance> {

    private val kmString: String by lazy { context.getString(StringResources.distanceKm) }
    private val miString: String  by lazy { context.getString(StringResources.distanceMi) }

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("DistanceUnit", PrimitiveKind.DOUBLE)

    override fun deserialize(decoder: Decoder): Distance {

        val metersValue: Double

        val decoderDouble = decoder.decodeDouble()

        // Example: with metric selected, 2.0 is treated as kilometers and passed to
        // kilometersToMeters; otherwise it is treated as miles and passed to milesToMeters.
        return when (isMetric()) {
            true -> {
                metersValue = DistanceUnits.kilometersToMeters(decoderDouble)
                Distance.MetricDistance(metersValue, kmString)
            }
            false -> {
                metersValue = DistanceUnits.milesToMeters(decoderDouble)
                Distance.ImperialDistance(metersValue, miString)
            }
        }
    }

    /**
     * The written unit follows the current preference, not which Distance subclass the value is.
     */
    override fun serialize(encoder: Encoder, value: Distance) {
        encoder.encodeDouble(
            when (isMetric()) {
                true -> {
                    value.kilometers
                }
                false -> {
                    value.miles
                }
            }
        )
    }

    /**
     * Consulted anew on every call, with no caching in this class.
     */
    private fun isMetric() = MeasurementSystem.isMetric(prefRepository)
}
