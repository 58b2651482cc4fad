/*
 * Ad impression event carrying only the shared ad_unit parameter and the optional config_name
 * parameter.
 */
package com.ralnovik.android.myradar.analytics.model

class AdImpressionEvent(
    adUnitId: String,
    configName: String = ""
) : AdEvent(adUnitId, configName) {
    override val eventName = "ad_impression_mr"
}
