/*
 * Collects a GeoJSON feature's geometry, properties and id through a receiver lambda run in the
 * constructor, then build creates a Feature, converting each property value to a JSON primitive.
 * Later geometry or point calls replace earlier ones, and properties replaces the whole map.
 */
package geojson.dsl

import com.ralnovik.android.geojson.Feature
import com.ralnovik.android.geojson.Geometry
import com.ralnovik.android.geojson.Point
import com.ralnovik.android.geojson.Position
import kotlinx.serialization.json.JsonPrimitive

class FeatureBuilder(block: FeatureBuilder.() -> Unit) {

    var geometry: Geometry? = null
    var properties = mutableMapOf<String, Any>()
    var id: String? = null

    init {
        block()
    }

    /**
     * Values are converted only here, so the map may hold any type until build is called.
     */
    fun build() = Feature(geometry, properties.mapValues { (_, value) -> value.toJsonElement() }, id)

    // Numbers, strings and booleans keep their JSON type; anything else is written as its text.
    private fun Any.toJsonElement() = when (this) {
        is Number -> JsonPrimitive(this)
        is Boolean -> JsonPrimitive(this)
        else -> JsonPrimitive(toString())
    }

    fun point(x: Double, y: Double, z: Double? = null) {
        geometry = Point(Position(x, y, z))
    }

    fun geometry(block: LineStringBuilder.() -> Unit) {
        geometry = LineStringBuilder(block).toLineString()
    }

    fun properties(propertiesBlock: PropertiesBuilder.() -> Unit) {
        properties = PropertiesBuilder(propertiesBlock).build()
    }

}
