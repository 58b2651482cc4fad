package com.ralnovik.android.myradar.roadweather.viewmodel

import com.ralnovik.android.analytics.AnalyticsEvent

/**
 * Sent when RouteCast searches a new route between its two entries.
 */
class NewSearchEvent : AnalyticsEvent() {
    override val eventName = "routecast_new_search"

    override val parameterMap: Map<String, Any> = emptyMap()
}
