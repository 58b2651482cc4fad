/*
 * Hands the start and end of each emitted map coordinate to the activity's onMapFullyDrawn
 * callback.
 */
package com.ralnovik.android.myradar.app.activity

import kotlinx.coroutines.flow.FlowCollector
import app.tectonic.MapCoordinate

class MapPositionCollector(
    private val activity: MyRadarActivity
) : FlowCollector<MapCoordinate> {
    override suspend fun emit(value: MapCoordinate) {
        activity.run {
            onMapFullyDrawn(value.start, value.end)
        }
    }
}
