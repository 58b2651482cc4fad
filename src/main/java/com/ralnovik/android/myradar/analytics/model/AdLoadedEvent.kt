/*
 * Successful ad load event; it shares the ad_loaded name with AdLoadFailedEvent and differs by
 * success being true.
 */
package com.ralnovik.android.myradar.analytics.model

class AdLoadedEvent(
    adUnitId: String,
    configName: String = ""
) : AdEvent(adUnitId, configName) {
    override val eventName = "ad_loaded"

    init {
        parameterMap["success"] = true
    }
}
