/*
 * Turns NavEngineListener callbacks into coroutine flows that collectors can observe. The listener
 * object is the only writer: each callback pushes into one private mutable flow with tryEmit, and
 * the public getters expose read-only views of those flows. Route state, rerouting and calculating
 * are StateFlows that keep their latest value. The event streams are SharedFlows with no replay,
 * so values emitted while nobody collects are lost. Nothing arrives until the listener is attached
 * to the engine, for example through bindFlows.
 */
package com.ralnovik.navigation

import app.navigation.route.NavDataUpdate
import app.navigation.route.NavLocation
import com.ralnovik.navigation.model.RouteInstructions
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class NavEngineFlows {
    private val _routeState = MutableStateFlow<RouteState>(RouteState.NotLoaded)
    /**
     * With one spare slot and DROP_OLDEST, tryEmit never suspends or fails: a slow collector skips
     * stale updates instead of holding up the callback.
     */
    private val _navUpdates = MutableSharedFlow<NavDataUpdate>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private val _instructionsUpdates = MutableSharedFlow<InstructionsUpdate>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private val _locations = MutableSharedFlow<NavLocation>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private val _rerouting = MutableStateFlow(false)
    private val _calculating = MutableStateFlow(false)
    private val _weatherUpdates = MutableSharedFlow<RoadWeatherUpdate>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private val _errors = MutableSharedFlow<Exception>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val listener = object : NavEngineListener {
        override fun onRouteLoaded(instructions: List<RouteInstructions>) {
            // A loaded route ends any calculation or reroute, so both busy flags go back to false
            // after the new state is published.
            _routeState.tryEmit(RouteState.Loaded(instructions))
            _calculating.tryEmit(false)
            _rerouting.tryEmit(false)
        }

        override fun onRouteUpdate(updateData: NavDataUpdate) {
            _navUpdates.tryEmit(updateData)
        }

        override fun onRerouteStarted() {
            _rerouting.tryEmit(true)
        }

        override fun onCalculationStarted() {
            _calculating.tryEmit(true)
        }

        // Only the code and message reach collectors; sessionId is not carried into the exception.
        override fun onError(errorCode: Int, msg: String, sessionId: String) {
            _errors.tryEmit(Exception("NavEngine error: $errorCode $msg"))
        }

        override fun onLocationUpdate(location: NavLocation) {
            _locations.tryEmit(location)
        }

        override fun onInstructionsUpdate(
            distanceUntilNext: Int,
            instructions: List<RouteInstructions>
        ) {
            _instructionsUpdates.tryEmit(InstructionsUpdate(distanceUntilNext, instructions))
        }

        override fun onRoadWeatherUpdate(weather: String, distance: Double) {
            _weatherUpdates.tryEmit(RoadWeatherUpdate(weather, distance))
        }
    }

    /**
     * The getters hand out read-only wrappers, so outside code can observe the flows but cannot
     * emit into them.
     */
    val routeState: StateFlow<RouteState> get() = _routeState.asStateFlow()
    val navUpdates: Flow<NavDataUpdate> get() = _navUpdates.asSharedFlow()
    val instructionsUpdates: Flow<InstructionsUpdate> get() = _instructionsUpdates.asSharedFlow()
    val locations: Flow<NavLocation> get() = _locations.asSharedFlow()
    val reroutingState: StateFlow<Boolean> get() = _rerouting.asStateFlow()
    val calculatingState: StateFlow<Boolean> get() = _calculating.asStateFlow()
    val weatherUpdates: SharedFlow<RoadWeatherUpdate> get() = _weatherUpdates.asSharedFlow()
    val errors: SharedFlow<Exception> get() = _errors.asSharedFlow()
}
