package com.selrator.coreEngine.driving

import org.json.JSONObject

/**
 * Receives the summary of each recorded trip.
 */
fun interface IDrivingEngineDataExchange {
    fun onReceiveTripDataExchange(tripData: JSONObject, tripId: String?)
}
