package com.ralnovik.android.myradar.location.model

import android.location.Location
import java.util.concurrent.CancellationException

/**
 * Exception that signals that the location was not fetched in the given time.
 * It holds the last saved location as well.
 */
class LocationTimeoutException(val lastSavedLocation: Location? = null) :
    CancellationException("Location not fetched in time")
