/*
 * Suspends, forwarding each emitted map coordinate to a MapPositionCollector for this activity.
 */
package com.ralnovik.android.myradar.app.activity

internal suspend fun MyRadarActivity.collectMapPositions() {
    mapViewModel.mapCoordinates().collect(MapPositionCollector(this))
}
