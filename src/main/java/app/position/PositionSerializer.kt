/*
 * Converts Position to and from a JSON array of numbers and works only with the jsonutil element
 * encoder and decoder. Any other format fails with a SerializationException. Decoding reads a
 * whole element and uses its size to pick the two- or three-value form. Encoding writes the same
 * order, so its output decodes back to an equal Position.
 */
package app.position

import jsonutil.JsonArrayAssembler
import jsonutil.JsonElementDecoder
import jsonutil.JsonElementEncoder
import jsonutil.addNumber
import jsonutil.toDoubleValue
import jsonutil.toJsonArray
import jsonutil.toJsonPrimitive
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.a0_2
import kotlinx.serialization.internal.f_2

/**
 * Serializes [Position] as a compact JSON array `[longitude, latitude]`
 * or `[longitude, latitude, altitude]` (when [Position.altitude] is present).
 */
object PositionSerializer : KSerializer<Position> {
    override val descriptor: SerialDescriptor = f_2(a0_2.a).descriptor

    override fun deserialize(decoder: Decoder): Position {
        val jsonDecoder = decoder as? JsonElementDecoder ?: throw SerializationException("Not JSON")
        val array = jsonDecoder.decodeElement().toJsonArray()

        // For example, [13.4, 52.5] leaves altitude null and [13.4, 52.5, 34.0] fills it, while an
        // empty or four-element array throws.
        return when (array.size) {
            2 -> Position(
                longitude = array[0].toJsonPrimitive().toDoubleValue(),
                latitude = array[1].toJsonPrimitive().toDoubleValue()
            )

            3 -> Position(
                longitude = array[0].toJsonPrimitive().toDoubleValue(),
                latitude = array[1].toJsonPrimitive().toDoubleValue(),
                altitude = array[2].toJsonPrimitive().toDoubleValue()
            )

            else -> throw SerializationException(
                "Unexpected position array size: got ${array.size}, expected 2 or 3"
            )
        }
    }

    override fun serialize(encoder: Encoder, value: Position) {
        val jsonEncoder = encoder as? JsonElementEncoder ?: throw SerializationException("Not JSON")
        val array = JsonArrayAssembler()

        array.addNumber(value.longitude)
        array.addNumber(value.latitude)

        // A null altitude adds nothing, which keeps the two-element form that deserialize maps
        // back to null.
        value.altitude?.let { altitude ->
            array.addNumber(altitude)
        }

        jsonEncoder.encodeElement(array.build())
    }
}
