/*
 * Adapts the SDK's geopoint callback to a suspended coroutine. On success it unwraps the detail to
 * its list of locations; on failure the waiting fetch throws.
 */
package com.ralnovik.android.myradar.mydrives

import android.location.Location
import com.selrator.appex.ArityApp
import com.selrator.appex.core.api.trips.TripGeopointDetail
import kotlinx.coroutines.CancellableContinuation
import logging.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class TripGeopointListener(
    private val tripId: String,
    private val continuation: CancellableContinuation<List<Location>>
) : ArityApp.QueryListener<TripGeopointDetail> {
    /**
     * Only the geopoints are passed on; the rest of the detail object is discarded.
     */
    override fun onResult(data: TripGeopointDetail) {
        continuation.resume(data.geopoints)
    }

    override fun onFailure(e: Exception) {
        Logger.d("fetchTripGeoPointTrail, onFailure for trip id: %s", tripId)
        continuation.resumeWithException(e)
    }
}
