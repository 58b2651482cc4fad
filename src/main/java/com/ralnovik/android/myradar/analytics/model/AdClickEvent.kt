/*
 * Ad click event; an omitted configName defaults to empty, so AdEvent leaves config_name out.
 */
package com.ralnovik.android.myradar.analytics.model

class AdClickEvent(
    adUnitId: String,
    configName: String = ""
) : AdEvent(adUnitId, configName) {
    override val eventName = "ad_click_mr"
}
