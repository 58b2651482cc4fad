/*
 * Toolbar button tap events, one subclass per toolbar; all share one event name and are told apart
 * by the toolbar parameter.
 */
package com.ralnovik.android.myradar.analytics.model

import com.ralnovik.android.analytics.AnalyticsEvent
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton

sealed class ToolbarButtonEvent(button: ToolbarButton, toolbar: String) : AnalyticsEvent() {
    override val eventName = "toolbar_button_tap"

    /**
     * Filled during base construction, so the button's analytics name is fixed when the event is
     * created.
     */
    override val parameterMap: Map<String, Any> = mapOf(
        "toolbar_button" to ToolbarButtonAnalytics.getAnalyticsName(button),
        "toolbar" to toolbar,
    )

    /**
     * Each subclass only fixes the toolbar string: main, mars or historical_radar.
     */
    class MainButtonEvent(button: ToolbarButton) : ToolbarButtonEvent(button, "main")
    class MarsButtonEvent(button: ToolbarButton) : ToolbarButtonEvent(button, "mars")
    class HistoricalRadarButtonEvent(button: ToolbarButton) :
        ToolbarButtonEvent(button, "historical_radar")
}
