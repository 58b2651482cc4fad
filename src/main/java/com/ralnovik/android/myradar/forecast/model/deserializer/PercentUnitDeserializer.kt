/*
 * Converts a Percentage to and from a bare JSON number. Decoding wraps the double exactly as read,
 * and encoding writes the stored value back with no scaling, so a round trip keeps the number
 * unchanged.
 */
package com.ralnovik.android.myradar.forecast.model.deserializer

import com.ralnovik.android.myradar.forecast.model.units.Percentage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object PercentUnitDeserializer : KSerializer<Percentage> {
    /**
     * Declared as a primitive double, so formats expect a plain number rather than a nested
     * object.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("PercentUnit", PrimitiveKind.DOUBLE)

    override fun deserialize(decoder: Decoder): Percentage = Percentage(decoder.decodeDouble())
    override fun serialize(encoder: Encoder, value: Percentage) {
        encoder.encodeDouble(value.value)
    }

}
