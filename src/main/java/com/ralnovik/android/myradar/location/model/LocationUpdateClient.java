package com.ralnovik.android.myradar.location.model;

import android.app.PendingIntent;

import kotlinx.coroutines.flow.c_2;

/**
 * Two delivery paths: locationUpdates returns a value, while requestUpdates and removeUpdates take
 * a PendingIntent.
 */
public interface LocationUpdateClient {
    Object getLastLocation2(LocationRequestType locationRequestType, kotlin.coroutines.c_2 continuation);

    c_2 locationUpdates(LocationRequestType locationRequestType, boolean z);

    void removeUpdates(PendingIntent pendingIntent);

    void requestUpdates(LocationRequestType locationRequestType, PendingIntent pendingIntent);
}
