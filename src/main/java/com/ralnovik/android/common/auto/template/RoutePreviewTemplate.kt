/*
 * Turns route preview state and tracking state into a car template. It hands them, with the
 * screen's unit setting and its location, zoom, settings and search click handlers, to
 * buildRoutePreviewTemplate. A route click logs the event and asks the screen to start navigation.
 */
package com.ralnovik.android.common.auto.template

import androidx.car.app.CarContext
import androidx.car.app.model.Template
import app.navigation.state.RadarScreenState
import app.navigation.state.TrackingState
import com.ralnovik.android.common.auto.template.buildRoutePreviewTemplate
import logging.Logger

internal class RoutePreviewTemplate(
    private val context: CarContext,
    private val screen: RadarScreen
) : (RadarScreenState.RoutePreview, TrackingState) -> Template {

    override fun invoke(routePreviewState: RadarScreenState.RoutePreview, targetBtnState: TrackingState) =
        buildRoutePreviewTemplate(
            routePreviewState,
            targetBtnState,
            context,
            screen.metricUnits,
            screen.locationActionClick,
            screen.zoomInActionClick,
            screen.zoomOutActionClick,
            screen.settingsActionClick,
            screen.searchActionClick,
        ) { route, searchResponse ->
            Logger.info("onRouteClicked")

            // targetBtnState is the value captured when this template was built, not a value read
            // again at click time.
            screen.callStartNavigation(route, searchResponse, targetBtnState)
        }
}
