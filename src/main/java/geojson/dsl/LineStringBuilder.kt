/*
 * Fills the inherited positions through the block and returns them as a LineString.
 */
package geojson.dsl

import com.ralnovik.android.geojson.LineString

class LineStringBuilder(block: LineStringBuilder.() -> Unit) : PositionListBuilder() {
    init {
        block()
    }

    override fun toLineString() = LineString(positions)

}
