/*
 * Converts Feature values to and from GeoJSON-style JSON objects, and works only with JSON
 * encoders and decoders: any other format throws SerializationException. Decoding reads the whole
 * element as an object, decodes geometry with the Geometry serializer from the same Json instance,
 * reads id as text and defaults properties to an empty map. Encoding builds the object by hand,
 * leaving out geometry and id when they are null.
 */
package com.ralnovik.android.geojson

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Suppress("EXPERIMENTAL_API_USAGE")
object FeatureSerializer : KSerializer<Feature> {
    /**
     * The descriptor lists no elements, because the JSON shape is built by hand in serialize and
     * deserialize.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("Feature")

    override fun deserialize(decoder: Decoder): Feature {
        val jsonDecoder = decoder as? JsonDecoder ?: throw SerializationException("Not JSON")
        // jsonObject throws IllegalArgumentException when the top-level element is not an object.
        val jsonObject = jsonDecoder.decodeJsonElement().jsonObject

        // A missing geometry key and an explicit JSON null both give a null geometry.
        val geometry = jsonObject["geometry"]?.takeIf { it !is JsonNull }?.let {
            jsonDecoder.json.decodeFromJsonElement(Geometry.serializer(), it)
        }
        // A numeric id such as 7 becomes the string "7", and a JSON null id becomes null.
        val id = jsonObject["id"]?.jsonPrimitive?.contentOrNull
        // Missing or null properties become an empty map, but any other non-object value throws.
        val properties = jsonObject["properties"]?.takeIf { it !is JsonNull }?.jsonObject ?: mapOf()

        return Feature(geometry, properties, id)
    }

    override fun serialize(encoder: Encoder, value: Feature) {
        val jsonEncoder = encoder as? JsonEncoder ?: throw SerializationException("Not JSON")
        val jsonObject = mutableMapOf<String, JsonElement>()

        // "type" is always written but is never read back during decoding.
        jsonObject["type"] = JsonPrimitive("Feature")
        value.geometry?.let {
            val geometry = jsonEncoder.json.encodeToJsonElement(Geometry.serializer(), it)
            jsonObject["geometry"] = geometry
        }
        value.id?.let {
            jsonObject["id"] = JsonPrimitive(it)
        }
        // Properties are always written, so an empty map comes out as {}.
        jsonObject["properties"] = JsonObject(value.properties)

        jsonEncoder.encodeJsonElement(JsonObject(jsonObject))
    }
}
