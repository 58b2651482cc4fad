/*
 * On each tracking state change, updates the map's location with the new state when a current
 * location is known. It then invalidates the screen.
 */
package com.ralnovik.android.common.auto.screen

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger
import app.navigation.state.TrackingState

internal class TargetActionCollector(private val screen: RadarScreen) :
    FlowCollector<TrackingState> {
    override suspend fun emit(value: TrackingState) = collect(value)

    suspend fun collect(value: TrackingState) {
        Logger.log("targetActionStateFlow, targetActionState: $value")
        // If the presenter has no location yet, the map is left unchanged, but the screen is still
        // invalidated below.
        screen.navigationPresenter.currentLocation()
            ?.let {
                screen.autoTectonicMap.updateLocation(it, value)
            }
        screen.invalidate()
    }
}
