/*
 * Ad request event; unlike the other ad events, configName has no default and must be passed.
 */
package com.ralnovik.android.myradar.analytics.model

class AdRequestedEvent(adUnitId: String, configName: String) : AdEvent(adUnitId, configName) {
    override val eventName = "ad_requested"
}
