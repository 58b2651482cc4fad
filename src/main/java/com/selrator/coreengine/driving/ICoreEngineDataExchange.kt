package com.selrator.coreengine.driving

import org.json.JSONObject

/**
 * Receives the summaries the engine hands over after a trip or a collision.
 */
interface ICoreEngineDataExchange {
    fun onReceiveEventDataExchange(payload: JSONObject?, tripId: String?, exchangeType: Int, confidence: Float)

    fun onReceiveTripDataExchange(payload: JSONObject?, tripId: String?)
}
