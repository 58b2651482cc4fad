package com.ralnovik.android.myradar.aviation.model

import app.airport.Airport
import com.ralnovik.android.myradar.aviation.utils.optStringOrNull
import logging.Logger
import org.json.JSONObject
import java.util.TimeZone

/**
 * An airport with its delay status: the aviation database's airport (when the code is known
 * there), its code and time zone, and the delay that the last status reply reported.
 * The status reply reads {"name": ..., "delay": true|false, "status": {"reason": ..., "avgDelay": ...}}.
 */
class AirportStatus {

    var airportInfo: Airport? = null
        set(value) {
            field = value
            value?.let {
                code = it.iata
                timezone = it.timeZone()
            }
        }

    var code: String? = null

    var timezone: TimeZone? = null

    var name: String? = null
        get() = field ?: airportInfo?.name

    var isDelayed: Boolean = false
        private set

    var delayReason: String? = null
        private set

    var delayDuration: String? = null
        private set

    fun timeZone(): TimeZone? = timezone

    /**
     * Takes the name and delay from a status reply; a reply without the delay flag counts as no
     * delay.
     */
    fun updateStatus(isDebug: Boolean, status: JSONObject) {
        if (isDebug) Logger.instance.debug("updateStatus $code: $status")
        status.optStringOrNull("name")?.let { name = it }
        isDelayed = status.optBoolean("delay", false)
        val details = status.optJSONObject("status")
        delayReason = details.optStringOrNull("reason")
        delayDuration = details.optStringOrNull("avgDelay")
    }
}
