/*
 * Turns each emitted pair of message and route response into a start-navigation call on the
 * screen, adding the target button's tracking state.
 */
package com.ralnovik.android.common.auto.screen

import com.ralnovik.android.search.api.AcmeRouteSearchResponse
import kotlinx.coroutines.flow.FlowCollector

internal class NavigationEventCollector(private val screen: RadarScreen) :
    FlowCollector<Pair<String, AcmeRouteSearchResponse>> {
    override suspend fun emit(value: Pair<String, AcmeRouteSearchResponse>) = collect(value)

    suspend fun collect(value: Pair<String, AcmeRouteSearchResponse>) {
        val (message, route) = value
        // The tracking state passed along is the flow's value at collection time.
        screen.callStartNavigation(
            message,
            route,
            screen.targetBtnPresenter.targetActionStateFlow().value
        )
    }
}
