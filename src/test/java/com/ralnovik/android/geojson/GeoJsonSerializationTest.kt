/*
 * Checks the kotlinx serializers of the GeoJSON types: how Feature decodes a numeric id and
 * missing or null parts, what it leaves out when encoded, the type names geometries carry, and the
 * rejection of a position with too few numbers.
 */
package com.ralnovik.android.geojson

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GeoJsonSerializationTest {

    @Test
    fun featureKeepsNumericIdAsTextAndDefaultsMissingParts() {
        val feature = Json.decodeFromString(
            Feature.serializer(),
            """{"type":"Feature","id":7,"geometry":{"type":"Point","coordinates":[-97.5,35.4]}}"""
        )
        // A numeric id of 7 is read as the text "7".
        assertEquals("7", feature.id)
        assertEquals(Point(Position(-97.5, 35.4)), feature.geometry)
        // Absent properties come back as an empty map.
        assertEquals(emptyMap<String, Any>(), feature.properties)

        // With no geometry or id in the input, both decode to null.
        val bare = Json.decodeFromString(Feature.serializer(), """{"type":"Feature","properties":{"a":1}}""")
        assertNull(bare.geometry)
        assertNull(bare.id)
    }

    @Test
    fun featureWithNullGeometryIdAndPropertiesDecodes() {
        val feature = Json.decodeFromString(
            Feature.serializer(),
            """{"type":"Feature","id":null,"geometry":null,"properties":null}"""
        )
        assertNull(feature.geometry)
        assertNull(feature.id)
        // Null properties also become an empty map, not null.
        assertEquals(emptyMap<String, Any>(), feature.properties)
    }

    @Test
    fun featureWritesTypeAndPropertiesButDropsNullGeometryAndId() {
        val json = Json.encodeToString(Feature.serializer(), Feature(null, mapOf("name" to JsonPrimitive("x")), null))
        // Null geometry and id are left out, while type is written.
        assertEquals("""{"type":"Feature","properties":{"name":"x"}}""", json)
    }

    @Test
    fun geometriesUseTheirGeoJsonTypeNames() {
        // The third position has a third number, 5.0, which must survive the round trip.
        val polygon = Polygon(listOf(listOf(Position(0.0, 0.0), Position(1.0, 0.0), Position(1.0, 1.0, 5.0))))
        val json = Json.encodeToString(Geometry.serializer(), polygon)
        assertEquals("""{"type":"Polygon","coordinates":[[[0.0,0.0],[1.0,0.0],[1.0,1.0,5.0]]]}""", json)
        assertEquals(polygon, Json.decodeFromString(Geometry.serializer(), json))
        assertEquals(
            """{"type":"FeatureCollection","features":[]}""",
            FeatureCollection(emptyList()).toJson()
        )
    }

    @Test(expected = SerializationException::class)
    fun positionWithOneNumberIsRejected() {
        // A coordinate array with a single number is expected to throw SerializationException.
        Json.decodeFromString(Geometry.serializer(), """{"type":"Point","coordinates":[1.0]}""")
    }
}
