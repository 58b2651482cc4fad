/*
 * Keeps the location-target button's tracking state in one StateFlow, which three sources write
 * to: changes in whether the map's blue dot is enabled, button clicks, and the radar screen
 * entering or leaving navigation. Each source asks the one shared TrackingStateMachine for a new
 * state and writes the result to actionFlow, so collectors of targetActions always see the latest
 * state. The map collection is launched in init on ioScope and runs for as long as that scope
 * lives.
 */
package com.ralnovik.android.common.auto.presenter

import app.navigation.state.RadarScreenState
import app.navigation.state.TrackingState
import app.navigation.state.TrackingStateMachine
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import logging.Logger

class TargetBtnPresenter(
    private val ioScope: CoroutineScope,
    private val tectonicMapInterface: TectonicMapInterface
) {

    private val trackingStateMachine = TrackingStateMachine()
    /**
     * Seeded with the machine's current state, so collectors get a value before any map update or
     * click arrives.
     */
    private val actionFlow = MutableStateFlow(trackingStateMachine.state)
    val targetActions: StateFlow<TrackingState> = actionFlow.asStateFlow()

    /**
     * The last radar state seen; each new state is compared with it to detect the start or end of
     * navigation.
     */
    private var radarState: RadarScreenState = NavigationPresenter.idleState

    init {
        ioScope.launch {
            tectonicMapInterface.getBlueDotEnabledFlow()
                .distinctUntilChanged()
                .collect {
                    Logger.log("mapFollowingState: $it")
                    actionFlow.value = trackingStateMachine.update(it)
                }
        }
    }

    fun onLocationActionClicked() {
        Logger.log("onLocationActionClicked")
        // Each click steps the machine on from whatever state the map updates or navigation
        // transitions last left it in.
        val targetActionState = trackingStateMachine.advance()
        Logger.log("onLocationActionClicked, targetActionState: $targetActionState")
        actionFlow.value = targetActionState
    }

    fun onRadarScreenStateChanged(radarScreenState: RadarScreenState) {
        Logger.log("onRadarScreenStateChanged: $radarScreenState")
        updateRadarState(radarScreenState)
    }

    private fun updateRadarState(radarScreenState: RadarScreenState) {
        Logger.log("radarScreenState: $radarScreenState")
        // An identical state returns early, so neither transition fires twice and radarState is
        // not rewritten.
        if (radarState == radarScreenState) return
        val isStartingNavigation = radarState !is RadarScreenState.NavigatingState
                && radarScreenState is RadarScreenState.NavigatingState
        val isEndingNavigation = radarState is RadarScreenState.NavigatingState
                && radarScreenState !is RadarScreenState.NavigatingState

        Logger.log("radarScreenState: isStartingNavigation: $isStartingNavigation, isEndingNavigation: $isEndingNavigation")

        // A move between two non-navigating states, or between two navigating states, matches
        // neither branch; the tracking state stays as it is and only radarState changes.
        when {
            isStartingNavigation -> {
                actionFlow.value = trackingStateMachine.setTrackingSouthUp()
            }
            isEndingNavigation -> {
                actionFlow.value = trackingStateMachine.reset()
            }
        }

        // Assigned after the when, so the transition checks above compare against the previous
        // state.
        radarState = radarScreenState
    }
}
