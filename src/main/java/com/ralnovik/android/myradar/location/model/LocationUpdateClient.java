/*
 * Defines how callers obtain device locations. It offers a suspending single request driven by a
 * Continuation and a Flow that emits Result-wrapped locations. It also offers
 * PendingIntent-registered updates, which removeUpdates stops when given the same PendingIntent.
 */
package com.ralnovik.android.myradar.location.model;

import android.app.PendingIntent;
import android.location.Location;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface LocationUpdateClient {
    Object requestSingleUpdateWithTimeoutOrNull(LocationRequestType locationRequestType, Continuation<? super Location> continuation);

    Flow<Result<Location>> locationUpdates(LocationRequestType locationRequestType, boolean isWithTimeout);

    void removeUpdates(PendingIntent pendingIntent);

    void requestUpdates(LocationRequestType locationRequestType, PendingIntent pendingIntent);
}
