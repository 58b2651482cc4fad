/*
 * Base for ad analytics events, building a mutable parameter map that subclasses can add entries
 * to.
 */
package com.ralnovik.android.myradar.analytics.model

import com.ralnovik.android.analytics.AnalyticsEvent

sealed class AdEvent(private val adUnitId: String, private val configName: String) : AnalyticsEvent() {
    /**
     * Lazy, so a subclass init block that writes here first creates the map, already holding
     * ad_unit.
     */
    override val parameterMap: MutableMap<String, Any> by lazy {
        mutableMapOf<String, Any>(
            "ad_unit" to adUnitId
        ).also {
            // An empty configName leaves the config_name key out entirely.
            if (configName.isNotEmpty()) {
                it["config_name"] = configName
            }
        }
    }
}
