/*
 * Reacts to each screen state in a fixed order. It first hands the state to the target button
 * presenter. A centered route preview then moves the map to fit the route's points, and an arrived
 * state shows an alert. Last, the screen is invalidated. The presenter is updated before
 * invalidation, so any rebuild that follows runs after the new state is stored.
 */
package com.ralnovik.android.common.auto.screen

import car.addAlertAction
import car.buildAlert
import car.setOnClick
import car.setTitleString
import car.showAlert
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger
import app.navigation.state.RadarScreenState

internal class RadarScreenStateCollector(private val screen: RadarScreen) :
    FlowCollector<RadarScreenState> {
    override suspend fun emit(value: RadarScreenState) = collect(value)

    suspend fun collect(value: RadarScreenState) {
        Logger.log("radarScreenStateFlow, radarScreenState: $value")
        screen.targetBtnPresenter.updateRadarScreenState(value)

        // center and zoom the map
        if (value is RadarScreenState.RoutePreviewState.CenteredState) {
            val points = value.routeResponse.points
            Logger.log("radarScreenStateFlow, centering, zooming map")
            screen.autoTectonicMap.centerAndZoom(points)
        }

        if (value is RadarScreenState.NavigatingState.ArrivedState) {
            Logger.log("radarScreenStateFlow, showing arrival alert")
            // The alert gets two actions. The first ends navigation. The second runs no code of
            // its own.
            val alert = buildAlert(101, screen.arrivedLabel, 10000) {
                addAlertAction {
                    setTitleString(screen.endRouteLabel)
                    setOnClick {
                        screen.callEndNavigation()
                    }
                }
                addAlertAction {
                    setTitleString(screen.dismissLabel)
                    // Choosing dismiss triggers nothing beyond the alert's own handling.
                    setOnClick { /*dismissed*/ }
                }
            }
            showAlert(alert, screen.carContext)
        }
        // Runs for every state, even when neither branch above matched, so each emission leads to
        // a rebuild.
        screen.invalidate()
    }
}
