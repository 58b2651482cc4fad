package geojson.dsl

import com.ralnovik.android.geojson.Feature
import com.ralnovik.android.geojson.Geometry

class FeatureBuilder(block: FeatureBuilder.() -> Unit) {

    var geometry: Geometry<*>? = null
    var properties = mutableMapOf<String, Any>()
    var id: String? = null

    init {
        block()
    }

    fun build() = Feature(geometry, properties, id)

    fun point(x: Double, y: Double, z: Double? = null) {
        geometry = PointFactory.create(x, y, z)
    }

    /**
     * This always sets a LineString. Whichever of point or geometry runs last replaces the earlier
     * geometry.
     */
    fun geometry(block: LineStringBuilder.() -> Unit) {
        geometry = LineStringBuilder(block).toLineString()
    }

    fun properties(propertiesBlock: PropertiesBuilder.() -> Unit) {
        // Replaces the whole properties map rather than merging into it.
        properties = PropertiesBuilder(propertiesBlock).build()
    }

}
