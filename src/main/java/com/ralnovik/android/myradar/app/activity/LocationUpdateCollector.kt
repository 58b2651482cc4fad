/*
 * Passes each received location straight to the activity's onLocationUpdated, as the final step of
 * the location flow.
 */
package com.ralnovik.android.myradar.app.activity

import android.location.Location
import kotlinx.coroutines.flow.FlowCollector

class LocationUpdateCollector(
    private val activity: MyRadarActivity
) : FlowCollector<Location> {
    override suspend fun emit(location: Location) {
        activity.run {
            onLocationUpdated(location)
        }
    }
}
