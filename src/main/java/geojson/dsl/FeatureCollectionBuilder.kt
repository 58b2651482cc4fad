/*
 * Runs the collection lambda in the constructor; each feature call builds its Feature at once and
 * appends it, so build returns features in call order.
 */
package geojson.dsl

import com.ralnovik.android.geojson.Feature
import com.ralnovik.android.geojson.FeatureCollection

class FeatureCollectionBuilder(block: FeatureCollectionBuilder.() -> Unit) {

    val features = mutableListOf<Feature>()

    init {
        block()
    }

    fun build() = FeatureCollection(features)

    fun feature(featureBlock: FeatureBuilder.() -> Unit) {
        val feature = FeatureBuilder(featureBlock).build()
        features += feature
    }

}
