/*
 * Converts Position values to and from bare JSON number arrays, and both methods require the
 * kotlinx JSON encoder or decoder. Decoding reads the whole element as an array and chooses the
 * constructor by the array's length. Encoding writes longitude, latitude and then altitude when
 * present, so a Position without altitude round-trips as two numbers.
 */
package app.geo.serial

import com.ralnovik.android.geojson.Position
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

object PositionSerializer : KSerializer<Position> {
    private val doubleListSerializer: KSerializer<List<Double>> = ListSerializer(Double.serializer())
    /**
     * Reuses the list-of-doubles descriptor, so the schema describes a plain array of numbers.
     */
    override val descriptor: SerialDescriptor = doubleListSerializer.descriptor

    override fun deserialize(decoder: Decoder): Position {
        val jsonDecoder = decoder as? JsonDecoder ?: throw SerializationException("Not JSON")
        val jsonArray = jsonDecoder.decodeJsonElement().jsonArray

        // Only lengths 2 and 3 are accepted; [1.0, 2.0, 3.0, 4.0] or an empty array throws a
        // SerializationException.
        return when (jsonArray.size) {
            2 -> Position(jsonArray[0].jsonPrimitive.double, jsonArray[1].jsonPrimitive.double)
            3 -> Position(
                longitude = jsonArray[0].jsonPrimitive.double,
                latitude = jsonArray[1].jsonPrimitive.double,
                altitude = jsonArray[2].jsonPrimitive.double
            )
            else -> throw SerializationException("Unexpected position array size: got ${jsonArray.size}, expected 2 or 3")
        }
    }

    override fun serialize(encoder: Encoder, value: Position) {
        val jsonEncoder = encoder as? JsonEncoder ?: throw SerializationException("Not JSON")
        val elements = buildList {
            add(JsonPrimitive(value.longitude))
            add(JsonPrimitive(value.latitude))
            // Altitude is appended only when non-null, giving three elements; otherwise the array
            // has two.
            value.altitude?.let {
                add(JsonPrimitive(it))
            }
        }
        jsonEncoder.encodeJsonElement(JsonArray(elements))
    }
}
