/*
 * Failed ad load event, reported under the same name as a successful load.
 */
package com.ralnovik.android.myradar.analytics.model

class AdLoadFailedEvent(
    adUnitId: String,
    errorCode: Int,
    configName: String = ""
) : AdEvent(adUnitId, configName) {
    override val eventName = "ad_loaded"

    /**
     * Told apart from AdLoadedEvent only by success being false and by the numeric error_code.
     */
    init {
        parameterMap["success"] = false
        parameterMap["error_code"] = errorCode
    }
}
