/*
 * Adapts the SDK's trip-detail callback to a suspended coroutine, passing the detail on success
 * and throwing the error to the waiting caller on failure.
 */
package com.ralnovik.android.myradar.mydrives

import com.selrator.appex.ArityApp
import com.selrator.appex.core.api.trips.TripDetail
import kotlinx.coroutines.CancellableContinuation
import logging.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class TripDetailListener(
    private val tripId: String,
    private val continuation: CancellableContinuation<TripDetail>
) : ArityApp.QueryListener<TripDetail> {
    override fun onResult(data: TripDetail) {
        continuation.resume(data)
    }

    /**
     * Logs the trip id before resuming with the exception, which makes queryTripDetails throw.
     */
    override fun onFailure(e: Exception) {
        Logger.d("queryTripDetails, onFailure for trip id: %s", tripId)
        continuation.resumeWithException(e)
    }
}
