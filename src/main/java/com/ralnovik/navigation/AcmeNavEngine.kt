package com.ralnovik.navigation

import com.ralnovik.navigation.log.GeoJsonLog
import com.ralnovik.navigation.log.LogWriter
import com.ralnovik.navigation.log.logException
import com.ralnovik.navigation.log.logIf
import com.ralnovik.navigation.log.logInfo
import com.ralnovik.navigation.log.logTimed
import com.ralnovik.navigation.model.AzureRoute
import com.ralnovik.navigation.model.GuidanceInstructionType
import com.ralnovik.navigation.model.RouteInstructions
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import app.navigation.route.AzureDebugRoute
import app.navigation.route.distanceMeters
import app.navigation.route.NavDataUpdate
import app.navigation.route.NavLocation
import app.navigation.route.RouteData
import app.navigation.route.RoutePoint
import app.navigation.route.RouteSegment
import app.navigation.route.RouteWeather
import app.navigation.route.SegmentCalculation
import simulation.RouteSimulator
import simulation.SimulationConfig

class AcmeNavEngine {
    var route: RouteData? = null
        private set
    private var routePoints: List<RouteInstructions>? = null
    private var currentSegmentIndex: Int = 0
    private var geoJsonLog: GeoJsonLog? = null
    var logWriter: LogWriter? = null
    var simulationConfig: SimulationConfig = SimulationConfig()
    private var simulationJob: Job? = null
    var isNavigating: Boolean = false
    var simulating: Boolean = false
    private var routeWeather: RouteWeather? = null
    private var routeId: String = ""
    private var routeWeatherCount: Int = 0
    var settings: NavigationConfig = NavigationConfig()
    var listener: NavEngineListener = object : NavEngineListener {}


    private val json = Json { isLenient = true }
    private val scope = MainScope()


    /**
     * Without a route, the raw location is passed through. Every failure below is reported to the
     * listener and then rethrown to the caller.
     */
    private fun updateInternal(currentLocation: NavLocation) = logTimed(isNavigating, "Update") {
        val currentRoute = route
        if (currentRoute == null) {
            logIf(isNavigating, "Not navigating, ignoring update")
            listener.onLocationUpdate(currentLocation)
            return@logTimed

        }

        val nearestPoint = try {
            logTimed(isNavigating, "Nearest point search") {
                currentRoute.findRoutePointAt(currentLocation.position)!!
            }
        } catch (e: Exception) {
            reportError(Error.ERROR_NEAREST, e)
            logException(e, "Failed to find nearest point")
            throw e
        }

        val (currentSegment, segmentCalculation) = try {
            currentRoute.selectSegment(currentLocation, nearestPoint)
        } catch (e: Exception) {
            reportError(Error.ERROR_ROUTE_SEGMENT, e)
            logException(e, "Failed to get current segment")
            throw e
        }

        try {
            // Reroute if the user is both far from the start of the route and far off the route.
            val distanceFromRouteStart =
                currentRoute.points[0].position.distanceMeters(currentLocation.position)
            // An early reroute returns before any instruction, route, location or weather update
            // is sent for this fix.
            if (distanceFromRouteStart > settings.rerouteStartDistanceM) {
                if (segmentCalculation.crossTrackDistance > settings.rerouteOffTrackDistanceM) {
                    listener.onRerouteStarted()
                    return@logTimed
                }
            }

            // For example, a segment starting 2000 m along with 150 m travelled in it gives 2150.
            // On a 5000 m route, 2850 m remain.
            val distanceAlong = currentSegment.startDistanceAlongRoute + segmentCalculation.distanceAlong
            val distanceAlongRemaining = currentRoute.summary.lengthInMeters - distanceAlong

            val currentInstructions = currentRoute.instructions.slice(
                (currentSegment.instructionsIndex + 1) until currentRoute.instructions.size
            )
            // If no instruction follows the segment's instructionsIndex, this throws and is
            // reported as ERROR_ROUTE_CALC.
            val instruction = currentInstructions[0]
            val distanceToManeuver = instruction.routeOffsetInMeters - distanceAlong
            // Time left in the current segment plus the segment's stored remaining total. For
            // example, 40 s segment, 10 s travelled and 300 s after it gives 330 s.
            val timeRemaining = currentSegment.totalTimeRemainingSeconds +
                    (currentSegment.segmentTimeSeconds - segmentCalculation.timeAlongSegment)

            // For example, with the next instruction at offset 1200 and nextInstructionDistanceM
            // 500, instructions with offsets below 1700 are kept.
            val currentInstructionsLimited =
                currentInstructions.filterIndexed { index, instruction ->
                    // Always include the next instruction.
                    index == 0 ||
                    // Include upcoming instructions that are close to the next instruction.
                    instruction.routeOffsetInMeters - currentInstructions[0].routeOffsetInMeters <
                            settings.nextInstructionDistanceM  }

            // Limit updates to the instruction list
            if (currentInstructionsLimited != this.routePoints) {
                // The listener is called only when the kept list differs by content from the last
                // one sent. Distances are truncated to whole meters.
                listener.onInstructionsUpdate(distanceToManeuver.toInt(), currentInstructionsLimited)
                this.routePoints = currentInstructionsLimited
            }

            // Distance and time until next manuever and remaining to destination
            val routeUpdate = NavDataUpdate(
                distanceToManeuver.toInt(),
                distanceAlongRemaining.toInt(),
                timeRemaining.toInt()
            )
            listener.onRouteUpdate(routeUpdate)

            // Notify the listener when the user is close to the arrival instruction
            if (instruction.instructionType == GuidanceInstructionType.LOCATION_ARRIVAL) {
                if (distanceToManeuver < settings.arrivalDistanceM) {
                    listener.onCalculationStarted()
                }
            }


            // Update user location in map view.
            // Close to the route, use the closest point on the route; otherwise keep the reported location.
            // The course is taken from the route when useRouteCourse is set, else from the reported location.
            val usedLocation = if (segmentCalculation.crossTrackDistance > settings.mapUpdateOffTrackDistanceM) {
                if (settings.useRouteCourse) {
                    currentLocation.copy(course = segmentCalculation.onTrackLocation.course)
                } else {
                    currentLocation
                }
            } else {
                if (settings.useRouteCourse) {
                    segmentCalculation.onTrackLocation
                } else {
                    segmentCalculation.onTrackLocation.copy(course = currentLocation.course)
                }
            }
            listener.onLocationUpdate(usedLocation)

            // If a weather event occurs on a future segment and within a defined distance
            // and that event hasn't already been sent to the listener,
            // send a notification to the listener.
            val nextRouteWeatherSegment = route?.routeSegments?.filter {
                it.segmentIndex > currentSegment.segmentIndex
            }?.filter {
                it.routeWeather != null
            }?.firstOrNull {
                // The first matching later segment in list order with weather within
                // nextRoadWeatherTransitionM is used.
                it.startDistanceAlongRoute - distanceAlong < settings.nextRoadWeatherTransitionM
            }

            // currentSegmentIndex holds the pathIndex of the last announced weather event, so each
            // event is sent only once, even across updates. A different upcoming event replaces
            // it.
            if (nextRouteWeatherSegment != null && nextRouteWeatherSegment.routeWeather!!.pathIndex != currentSegmentIndex) {
                listener.onRoadWeatherUpdate(
                    nextRouteWeatherSegment.routeWeather!!.forecast,
                    nextRouteWeatherSegment.startDistanceAlongRoute - distanceAlong
                )
                currentSegmentIndex = nextRouteWeatherSegment.routeWeather!!.pathIndex

                geoJsonLog?.logRouteWeatherNotification(
                    nextRouteWeatherSegment.routeWeather!!,
                    nextRouteWeatherSegment.startDistanceAlongRoute - distanceAlong,
                    currentLocation
                )
            }


            val crossTrackDistance = segmentCalculation.crossTrackDistance
            val reroute = crossTrackDistance > settings.rerouteOffTrackDistanceM
            // This is reached only within rerouteStartDistanceM of the route start, since farther
            // off-track fixes returned earlier. Here reroute is signalled after the listener has
            // already received this update.
            if (reroute) {
                listener.onRerouteStarted()
            }

            geoJsonLog?.logUpdate(
                currentLocation,
                segmentCalculation,
                distanceAlong,
                distanceAlongRemaining,
                instruction,
                distanceToManeuver,
                currentSegment.segmentIndex,
                reroute
            )
        } catch (e: Exception) {
            reportError(Error.ERROR_ROUTE_CALC, e)
            logException(
                e, "Failed to calculate route"
            )
            throw e
        }
    }

    /**
     * If writing the log throws, geoJsonLog is kept and the simulation job is not cancelled, but
     * route and weather are already cleared.
     */
    fun stopNavigation() {
        route = null
        routeWeather = null
        try {
            geoJsonLog?.write()
        } catch (e: Exception) {
            reportError(Error.ERROR_STOP_NAV, e)
            throw e
        }

        // reset
        geoJsonLog = null

        // stop the simulation
        simulationJob?.cancel()
    }

    /**
     * Select the appropriate route segment based on the current route point and location.
     *
     * This function determines which segment of the route the user is currently on, based on the
     * current location and the route point determined to be closest to the user's position.
     * If the route point belongs to two segments, it calculates the best segment to use by comparing
     * the distances along the route to the end of the current segment and the start of the next.
     *
     * @return Pair of the selected segment and its calculated SegmentCalculation based on current location
     */
    private fun RouteData.selectSegment(
        currentPosition: NavLocation, point: RoutePoint
    ): Pair<RouteSegment, SegmentCalculation> {
        // A point shared by two segments lists both indices, and first and last are taken as
        // incoming and outgoing.
        return if (point.routeSegmentIndices.count() == 1) {
            val segment = routeSegments[point.routeSegmentIndices.first()]
            logIf(isNavigating, "start/end currentPosition: ${currentPosition.position}")
            logIf(isNavigating, "start/end segment: ${segment.segmentIndex}")
            // The selected point is in one segment, use that segment
            segment to segment.projectLocation(currentPosition, points)
        } else {
            // The route point is in two segments which means the user could be at the end of the
            // previous segment or at the start of the next segment,
            // figure out which segment to use by comparing the distance along the route where the user
            // would be for both segments.

            // Get both segments
            val segmentIn = routeSegments[point.routeSegmentIndices.first()]
            val segmentOut = routeSegments[point.routeSegmentIndices.last()]

            logIf(isNavigating, "in segment: $segmentIn")
            logIf(isNavigating, "out segment: $segmentOut")

            // Segment In: How far the current position is from the end of the segment
            val segmentInCalculation = segmentIn.projectLocation(currentPosition, points)
            val inDist = segmentIn.segmentDistanceMeters - segmentInCalculation.distanceAlong

            // Segment Out: How far the current position is from the start of the segment
            val segmentOutCalculation = segmentOut.projectLocation(currentPosition, points)
            val outDist = segmentOutCalculation.distanceAlong

            // Use the incoming segment if more of it remains than was traveled on the outgoing segment
            logIf(isNavigating, "point: $point")
            logIf(isNavigating, "currentPosition: ${currentPosition.position}")
            logIf(isNavigating, "incoming: ${segmentIn.segmentIndex} $inDist")
            logIf(isNavigating, "outgoing: ${segmentOut.segmentIndex} $outDist")
            // On a tie, the outgoing segment is chosen. For example, a 300 m incoming segment
            // projected at 280 gives inDist 20. Outgoing projected at 5 gives outDist 5, so
            // incoming is used.
            if (inDist > outDist) {
                logIf(isNavigating, "selected incoming")
                segmentIn to segmentInCalculation
            } else {
                logIf(isNavigating, "selected outgoing")
                segmentOut to segmentOutCalculation
            }
        }
    }

    fun loadRoute(routeJson: String, clientRouteId: String) {
        // An empty client id is replaced by a generated value. routeId names every log file
        // written below.
        routeId = clientRouteId.ifEmpty { java.util.UUID.randomUUID().toString() }
        // Weather file numbering restarts at 0 for each loaded route.
        routeWeatherCount = 0
        currentSegmentIndex = 0
        routePoints = null
        logInfo("Loading route: $routeId")

        if (routeJson.isEmpty()) {
            val e = Exception("Route JSON is empty")
            reportError(Error.ERROR_JSON_PARSE, e)
            throw e
        }

        val acmeRoute = logTimed(isNavigating, "Route load") {
            try {
                json.decodeFromString<AzureRoute>(routeJson)
            } catch (e: Exception) {
                // If the JSON parses as a debug route, the error is reported with its sessionId
                // and the original exception is thrown. If both parses fail, the second exception
                // is thrown.
                try {
                    val route = json.decodeFromString<AzureDebugRoute>(routeJson)
                    // It couldn't load the route, maybe it is the debug info
                    reportError(Error.ERROR_JSON_PARSE, e, route.sessionId)
                } catch (e1: Exception) {
                    reportError(Error.ERROR_JSON_PARSE, e1)
                    throw e1
                }
                throw e
            }
        }

        // store a copy of the route using the internal format
        val internalRoute = logTimed(isNavigating, "Route processing") {
            try {
                acmeRoute.toInternalRoute()
            } catch (e: Exception) {
                reportError(Error.ERROR_ROUTE_CONVERT, e)
                logException(e, "Failed to convert route")
                throw e
            }
        }
        this.route = internalRoute
        // A null conversion leaves route null and skips logs, listener, weather and simulation.
        if (internalRoute == null) return

        // Create a copy of the route to debug
        logWriter?.let { lw ->
            try {
                lw.write("$routeId-raw.json", routeJson)
                GeoJsonLog("$routeId-geo.json", lw).also { geoJsonLog = it }.logRoute(internalRoute)
            } catch (e: Exception) {
                reportError(Error.ERROR_LOG_WRITE, e)
                logException(e, "Failed to write log file")
                throw e
            }
        }

        // Send updated route to the listener
        listener.onRouteLoaded(internalRoute.instructions)

        // Update the route if a weather response has already been received
        try {
            routeWeather?.let {
                internalRoute.applyRouteWeather(it)
            }
        } catch (e: Exception) {
            reportError(Error.ERROR_ROUTE_CALC, e)
            logException(e, "Failed to update route weather")
            throw e
        }

        // Start simulation if desired
        if (simulating) {
            logInfo("Starting simulation")
            simulationJob?.cancel()
            // This runs on the main scope, one simulated point per second, and ends when the
            // simulator returns null.
            simulationJob = scope.launch {
                val simulator = RouteSimulator(
                    internalRoute,
                    simulationConfig.speed,
                    simulationConfig.startOffset
                )
                while (true) {
                    val point = simulator.nextPoint() ?: break
                    logIf(isNavigating, "Simulated point: $point")
                    updateInternal(NavLocation(point))
                    delay(1_000)
                }
            }
        }
    }

    fun provideRouteWeather(routeWeatherJson: String) {

        if (routeWeatherJson.isEmpty()) {
            val e = Exception("Route weather JSON is empty")
            reportError(Error.ERROR_JSON_PARSE, e)
            throw e
        }

        logTimed(isNavigating, "Route weather load") {

            try {
                val routeWeather = json.decodeFromString<RouteWeather>(routeWeatherJson)
                route?.applyRouteWeather(routeWeather)
                // Weather is cached only when no route is loaded yet. loadRoute applies the cached
                // value later and clears nothing else, so a loaded route gets weather immediately.
                this.routeWeather = if (route != null) null else routeWeather
            } catch (e: Exception) {
                reportError(Error.ERROR_JSON_PARSE, e)
                throw e
            }
        }

        logWriter?.let { lw ->
            try {
                // The count is read before the increment, so the first file ends in
                // -weather-0.json. It advances only when parsing and writing succeed.
                lw.write("$routeId-weather-${routeWeatherCount}.json", routeWeatherJson)
            } catch (e: Exception) {
                reportError(Error.ERROR_LOG_WRITE, e)
                logException(e, "Failed to write raw weather file")
                throw e
            }
        }
        routeWeatherCount += 1
    }

    fun onLocationUpdate(currentLocation: NavLocation) {
        // While a simulation job is active, real location updates are ignored. Simulated points
        // call updateInternal directly and bypass this check.
        if (simulating && simulationJob?.isActive == true) {
            // Already simulating
            return
        }
        updateInternal(currentLocation)
    }

    /**
     * Errors are sent by enum ordinal, so reordering Error changes the codes listeners receive.
     * Before a route is loaded, "notloaded" is sent.
     */
    private fun reportError(error: Error, e: Throwable, sessionId: String = route?.sessionId ?: "notloaded") {
        listener.onError(error.ordinal, e.message ?: "", sessionId)
    }
}
