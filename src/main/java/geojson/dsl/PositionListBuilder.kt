package geojson.dsl

import com.ralnovik.android.geojson.LineString
import com.ralnovik.android.geojson.Position

/**
 * Collects positions in the order they are added, for the geometry built from them.
 */
abstract class PositionListBuilder {
    val positions = mutableListOf<Position>()

    abstract fun toLineString(): LineString
}
