/*
 * Six states a request can end up in, as singletons for exhaustive when matching.
 */
package com.ralnovik.android.myradar.photos.model

sealed class RequestOutcome {
    object Pending : RequestOutcome()
    object Done : RequestOutcome()
    object Failed : RequestOutcome()
    object Cancelled : RequestOutcome()
    object TimedOut : RequestOutcome()
    object Unknown : RequestOutcome()
}
