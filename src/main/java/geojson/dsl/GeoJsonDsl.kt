/*
 * Entry point for the DSL: geoJson runs the block and returns the built FeatureCollection.
 */
package geojson.dsl

import com.ralnovik.android.geojson.GeoJsonObject

abstract class GeoJsonDsl {

    companion object {
        @JvmStatic
        fun geoJson(block: FeatureCollectionBuilder.() -> Unit): GeoJsonObject =
            FeatureCollectionBuilder(block).build()

    }
}
