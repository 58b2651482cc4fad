/*
 * Passes each road weather update from a flow straight to the screen's road weather alert call.
 */
package com.ralnovik.android.common.auto.screen

import com.ralnovik.navigation.RoadWeatherUpdate
import kotlinx.coroutines.flow.FlowCollector

internal class RoadWeatherCollector(private val screen: RadarScreen) :
    FlowCollector<RoadWeatherUpdate> {
    override suspend fun emit(value: RoadWeatherUpdate) = collect(value)

    suspend fun collect(value: RoadWeatherUpdate) {
        screen.callShowRoadWeatherUpdateAlert(value)
    }
}
