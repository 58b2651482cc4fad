/*
 * Suspends while observing foreground map location results, unwrapping the successful ones and
 * passing each to a LocationUpdateCollector.
 */
package com.ralnovik.android.myradar.app.activity

import com.ralnovik.android.myradar.location.model.LocationRequestType
import kotlinx.coroutines.flow.mapNotNull

internal suspend fun MyRadarActivity.observeLocationUpdates() {
    locationViewModel
        .observeLocation(
            LocationRequestType.MapForegroundRequestType
        )
        // Failed location results are skipped
        .mapNotNull { it.getOrNull() }
        .collect(LocationUpdateCollector(this))
}
