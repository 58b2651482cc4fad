package com.selrator.coreEngine.beans

import com.selrator.coreengine.beans.CoreEngineLocation

/**
 * The smoothed trail and preamble of a trip.
 */
class DEMSmoothGPSTrail {
    var gpsTrailArray: List<CoreEngineLocation> = emptyList()
    var tripPreambleArray: List<CoreEngineLocation> = emptyList()
}
