/*
 * Declares a Geometry subtype that serializes under the name Point and holds a single position
 * rather than a list.
 */
package com.ralnovik.geojson

import app.position.Position2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Point")
data class Point2(val coordinates: Position2) : Geometry() {
    /**
     * Replaces the data-class default so the text reads Point(...) and not Point2(...), which
     * matches the serial name.
     */
    override fun toString(): String = "Point(coordinates=$coordinates)"
}
