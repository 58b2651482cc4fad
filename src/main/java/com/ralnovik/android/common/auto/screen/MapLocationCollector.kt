/*
 * Forwards each emitted location to the screen's map, together with the value the target button's
 * tracking state flow holds at that moment.
 */
package com.ralnovik.android.common.auto.screen

import kotlinx.coroutines.flow.FlowCollector
import app.navigation.route.NavLocation

internal class MapLocationCollector(private val screen: RadarScreen) : FlowCollector<NavLocation> {
    override suspend fun emit(value: NavLocation) = collect(value)

    suspend fun collect(value: NavLocation) {
        // The tracking state is read when the location arrives, not when it was emitted.
        screen.autoTectonicMap.updateLocation(
            value,
            screen.targetBtnPresenter.targetActionStateFlow().value
        )
    }
}
