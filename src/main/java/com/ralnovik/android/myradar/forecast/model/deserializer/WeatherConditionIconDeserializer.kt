/*
 * Maps a weather condition to the raw string that names it and back again. Lookup is delegated to
 * fromRawString and output to rawString, so the JSON holds only the plain string.
 */
package com.ralnovik.android.myradar.forecast.model.deserializer

import com.ralnovik.android.myradar.forecast.model.units.WeatherCondition
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object WeatherConditionIconDeserializer : KSerializer<WeatherCondition> {
    /**
     * Because this is a getter, a fresh string-primitive descriptor is built on each access.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("WeatherConditionIcon", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): WeatherCondition {
        return WeatherCondition.fromRawString(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: WeatherCondition) {
        encoder.encodeString(value.rawString)
    }
}
