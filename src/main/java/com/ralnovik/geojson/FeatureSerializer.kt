package com.ralnovik.geojson

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

// Feature is written as a plain JSON object with a "type" member
object FeatureSerializer : KSerializer<Feature> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("Feature")

    override fun deserialize(decoder: Decoder): Feature {
        // Only the Json format is handled; any other decoder is rejected.
        val jsonDecoder = decoder as? JsonDecoder ?: throw SerializationException("Not JSON")
        val featureJson = jsonDecoder.decodeJsonElement().jsonObject

        // A missing or null geometry gives null; otherwise the Geometry serializer picks the subtype.
        val geometry = featureJson["geometry"]?.takeUnless { it is JsonNull }?.let { jsonDecoder.json.decodeFromJsonElement(Geometry.serializer(), it) }
        // contentOrNull keeps a numeric id as its text, so 7 becomes "7", and a null id stays null.
        val id = featureJson["id"]?.jsonPrimitive?.contentOrNull
        val properties = featureJson["properties"]?.takeUnless { it is JsonNull }?.jsonObject ?: emptyMap()

        return Feature(geometry, properties, id)
    }

    override fun serialize(encoder: Encoder, value: Feature) {
        val jsonEncoder = encoder as? JsonEncoder ?: throw SerializationException("Not JSON")
        jsonEncoder.encodeJsonElement(buildJsonObject {
            // "type" is written here but never read back when decoding.
            put("type", JsonPrimitive("Feature"))
            // A null geometry or id is left out, not written as null.
            value.geometry?.also { put("geometry", jsonEncoder.json.encodeToJsonElement(Geometry.serializer(), it)) }
            value.id?.also { put("id", JsonPrimitive(it)) }
            // Always written, even when empty.
            put("properties", JsonObject(value.properties))
        })
        
    }

}
