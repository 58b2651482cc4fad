/*
 * Builds the Android for Cars navigation template from the app's current navigation state.
 * Extension members first turn each GuidanceManeuver into a drawable and an integer maneuver type.
 * Private helpers build the current and next steps, the trip steps, the destinations and the
 * travel estimates. buildNavigationTemplate sets the map and main action strips and then branches
 * on the NavigatingState variant. Arrived and failed states get a message panel, while loading,
 * reroute, route-response and update states get routing info. For those routing states it also
 * reports a Trip through onTripInfoAvailable, built from the same instructions as the on-screen
 * steps.
 */
package com.ralnovik.android.common.auto.template

import androidx.car.app.CarContext
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.DateTimeWithZone
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.Destination
import androidx.car.app.navigation.model.Maneuver
import androidx.car.app.navigation.model.RoutingInfo
import androidx.car.app.navigation.model.Step
import androidx.car.app.navigation.model.TravelEstimate
import androidx.car.app.navigation.model.Trip
import androidx.core.graphics.drawable.IconCompat
import car.addAction
import car.addPanAction
import car.buildCarText
import car.createNavigationTemplate
import car.createStep
import car.setActionStrip
import car.setBackgroundColor
import car.setCue2
import car.setCurrentStep2
import car.setDestinationTravelEstimate
import car.setIconFromResource
import car.setIconRes
import car.setManeuver
import car.setMapActionStrip
import car.setNavigationInfo
import car.setNextStep2
import car.setOnClick
import car.setPanModeListener
import car.setRoad2
import car.setRoutingNavigationInfo
import car.setTitleText
import com.ralnovik.android.myradarpro.R.drawable as AutoDrawables
import com.ralnovik.android.myradarpro.R.string as AutoStrings
import com.ralnovik.android.search.api.AcmeRouteSearchResponse
import com.ralnovik.android.search.model.SearchResult
import com.ralnovik.navigation.model.GuidanceManeuver
import com.ralnovik.navigation.model.RouteInstructions
import logging.Logger
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import com.ralnovik.android.myradarpro.R.string as StringResources
import app.navigation.route.NavDataUpdate
import app.navigation.state.RadarScreenState.NavigatingState
import app.navigation.state.RadarScreenState.NavigatingState.ArrivedState
import app.navigation.state.RadarScreenState.NavigatingState.FailedState
import app.navigation.state.RadarScreenState.NavigatingState.LoadingState
import app.navigation.state.RadarScreenState.NavigatingState.NavigationUpdate
import app.navigation.state.RadarScreenState.NavigatingState.RerouteState
import app.navigation.state.RadarScreenState.NavigatingState.RouteResponseState
import app.navigation.state.TrackingState
import java.time.ZonedDateTime
import java.util.TimeZone
import kotlin.math.max

/**
 * Because the when is used as a value and has no else branch, it must cover every
 * GuidanceManeuver, so adding an entry fails compilation until an icon is chosen here.
 * ENTER_FREEWAY and ENTER_MOTORWAY share one drawable, while ENTER_HIGHWAY has its own. All three
 * step builders call this together with maneuverType on the same value, so a step's icon and type
 * always come from one maneuver.
 */
internal fun GuidanceManeuver.maneuverIconRes(): Int {
    return when (this) {
        GuidanceManeuver.ARRIVE -> AutoDrawables.maneuverArrive
        GuidanceManeuver.ARRIVE_LEFT -> AutoDrawables.maneuverArriveLeft
        GuidanceManeuver.ARRIVE_RIGHT -> AutoDrawables.maneuverArriveRight
        GuidanceManeuver.BEAR_LEFT -> AutoDrawables.maneuverBearLeft
        GuidanceManeuver.BEAR_RIGHT -> AutoDrawables.maneuverBearRight
        GuidanceManeuver.DEPART -> AutoDrawables.maneuverDepart
        GuidanceManeuver.ENTER_HIGHWAY -> AutoDrawables.maneuverEnterHighway
        GuidanceManeuver.ENTER_FREEWAY,
        GuidanceManeuver.ENTER_MOTORWAY -> AutoDrawables.maneuverEnterMotorway
        GuidanceManeuver.ENTRANCE_RAMP -> AutoDrawables.maneuverEntranceRamp
        GuidanceManeuver.FOLLOW -> AutoDrawables.maneuverFollow
        GuidanceManeuver.KEEP_LEFT -> AutoDrawables.maneuverKeepLeft
        GuidanceManeuver.KEEP_RIGHT -> AutoDrawables.maneuverKeepRight
        GuidanceManeuver.MAKE_UTURN -> AutoDrawables.maneuverUturn
        GuidanceManeuver.MOTORWAY_EXIT_LEFT -> AutoDrawables.maneuverMotorwayExitLeft
        GuidanceManeuver.MOTORWAY_EXIT_RIGHT -> AutoDrawables.maneuverMotorwayExitRight
        GuidanceManeuver.ROUNDABOUT_BACK -> AutoDrawables.maneuverRoundaboutBack
        GuidanceManeuver.ROUNDABOUT_CROSS -> AutoDrawables.maneuverRoundaboutCross
        GuidanceManeuver.ROUNDABOUT_LEFT -> AutoDrawables.maneuverRoundaboutLeft
        GuidanceManeuver.ROUNDABOUT_RIGHT -> AutoDrawables.maneuverRoundaboutRight
        GuidanceManeuver.SHARP_LEFT -> AutoDrawables.maneuverSharpLeft
        GuidanceManeuver.SHARP_RIGHT -> AutoDrawables.maneuverSharpRight
        GuidanceManeuver.STRAIGHT -> AutoDrawables.maneuverStraight
        GuidanceManeuver.SWITCH_MAIN_ROAD -> AutoDrawables.maneuverSwitchMainRoad
        GuidanceManeuver.SWITCH_PARALLEL_ROAD -> AutoDrawables.maneuverSwitchParallelRoad
        GuidanceManeuver.TAKE_EXIT -> AutoDrawables.maneuverTakeExit
        GuidanceManeuver.TAKE_FERRY -> AutoDrawables.maneuverTakeFerry
        GuidanceManeuver.TRY_MAKE_UTURN -> AutoDrawables.maneuverTryUturn
        GuidanceManeuver.TURN_LEFT -> AutoDrawables.maneuverTurnLeft
        GuidanceManeuver.TURN_RIGHT -> AutoDrawables.maneuverTurnRight
        GuidanceManeuver.WAYPOINT_LEFT -> AutoDrawables.maneuverWaypointLeft
        GuidanceManeuver.WAYPOINT_REACHED -> AutoDrawables.maneuverWaypointReached
        GuidanceManeuver.WAYPOINT_RIGHT -> AutoDrawables.maneuverWaypointRight
    }
}

/**
 * Gives the integer type passed to setManeuver. Some branches return raw integer literals instead
 * of named Maneuver constants, and those are passed through unchanged. Several guidance values
 * collapse onto one type: FOLLOW and STRAIGHT, both U-turn variants, WAYPOINT_LEFT with
 * MOTORWAY_EXIT_LEFT, and the four road-entry values. WAYPOINT_REACHED and both road-switch values
 * become TYPE_UNKNOWN, but maneuverIconRes still gives each of them its own drawable.
 */
private val GuidanceManeuver.maneuverType: Int
    get() {
        return when (this) {
            GuidanceManeuver.DEPART -> Maneuver.TYPE_DEPART
            GuidanceManeuver.FOLLOW,
            GuidanceManeuver.STRAIGHT -> Maneuver.TYPE_STRAIGHT
            GuidanceManeuver.TURN_LEFT -> Maneuver.TYPE_TURN_NORMAL_LEFT
            GuidanceManeuver.TURN_RIGHT -> Maneuver.TYPE_TURN_NORMAL_RIGHT
            GuidanceManeuver.ROUNDABOUT_LEFT -> 45
            GuidanceManeuver.ROUNDABOUT_RIGHT -> Maneuver.TYPE_ROUNDABOUT_ENTER_CW
            GuidanceManeuver.ROUNDABOUT_BACK -> 46
            GuidanceManeuver.ROUNDABOUT_CROSS -> 34
            GuidanceManeuver.BEAR_LEFT,
            GuidanceManeuver.KEEP_LEFT -> Maneuver.TYPE_KEEP_LEFT
            GuidanceManeuver.BEAR_RIGHT,
            GuidanceManeuver.KEEP_RIGHT -> Maneuver.TYPE_KEEP_RIGHT
            GuidanceManeuver.SHARP_LEFT -> Maneuver.TYPE_TURN_SHARP_LEFT
            GuidanceManeuver.SHARP_RIGHT -> Maneuver.TYPE_TURN_SHARP_RIGHT
            GuidanceManeuver.WAYPOINT_LEFT,
            GuidanceManeuver.MOTORWAY_EXIT_LEFT -> 15
            GuidanceManeuver.WAYPOINT_RIGHT,
            GuidanceManeuver.MOTORWAY_EXIT_RIGHT -> 16
            GuidanceManeuver.TAKE_EXIT -> 24
            GuidanceManeuver.TAKE_FERRY -> Maneuver.TYPE_FERRY_BOAT
            GuidanceManeuver.MAKE_UTURN,
            GuidanceManeuver.TRY_MAKE_UTURN -> Maneuver.TYPE_U_TURN_LEFT
            GuidanceManeuver.ENTRANCE_RAMP,
            GuidanceManeuver.ENTER_FREEWAY,
            GuidanceManeuver.ENTER_HIGHWAY,
            GuidanceManeuver.ENTER_MOTORWAY -> 27
            GuidanceManeuver.ARRIVE -> Maneuver.TYPE_DESTINATION
            GuidanceManeuver.ARRIVE_LEFT -> Maneuver.TYPE_DESTINATION_LEFT
            GuidanceManeuver.ARRIVE_RIGHT -> Maneuver.TYPE_DESTINATION_RIGHT
            GuidanceManeuver.WAYPOINT_REACHED,
            GuidanceManeuver.SWITCH_MAIN_ROAD,
            GuidanceManeuver.SWITCH_PARALLEL_ROAD -> Maneuver.TYPE_UNKNOWN
        }
    }

/**
 * Writes the instruction's maneuver into the routing info's current step, with a formatted
 * distance as the step's leading text. The road and the cue are both filled from street. The same
 * builder is returned so the caller's lambda keeps configuring it.
 */
private fun buildCurrentStep(
    builder: RoutingInfo.Builder,
    carContext: CarContext,
    isMetric: Boolean,
    distanceInMeters: Long,
    routeInstructions: RouteInstructions,
): RoutingInfo.Builder {
    // Negative distances are clamped before formatting: for example, -12 m becomes 0.0, so a
    // maneuver just passed shows zero rather than a negative distance.
    val stepText = formatDistance(max(0.0, distanceInMeters.toDouble()), isMetric)

    return builder.setCurrentStep2(stepText) {
        setRoad2(road = routeInstructions.street)
        setCue2(cue = routeInstructions.street)
        setManeuver(type = routeInstructions.maneuver.maneuverType) {
            setIconFromResource(resId = routeInstructions.maneuver.maneuverIconRes(), carContext = carContext)
        }
    }
}

/**
 * Has the same step body as buildCurrentStep but passes no distance text. Callers use it only for
 * the instruction at index 1.
 */
private fun buildNextStep(
    builder: RoutingInfo.Builder,
    carContext: CarContext,
    routeInstructions: RouteInstructions,
): RoutingInfo.Builder {
    return builder.setNextStep2 {
        setRoad2(road = routeInstructions.street)
        setCue2(cue = routeInstructions.street)
        setManeuver(type = routeInstructions.maneuver.maneuverType) {
            setIconFromResource(resId = routeInstructions.maneuver.maneuverIconRes(), carContext = carContext)
        }
    }
}

/**
 * Builds a standalone Step for the Trip rather than for the routing info. Its fields match
 * buildCurrentStep, so the trip and the template describe the same road and maneuver.
 */
private fun RouteInstructions.toStep(
    carContext: CarContext,
): Step = createStep {
    // Inside the builder lambda a plain this refers to the builder, so the labelled receiver is
    // needed to reach the RouteInstructions fields.
    setRoad2(road = this@toStep.street)
    setCue2(cue = this@toStep.street)
    setManeuver(type = this@toStep.maneuver.maneuverType) {
        setIconFromResource(resId = this@toStep.maneuver.maneuverIconRes(), carContext = carContext)
    }
}

/**
 * Copies the search result's address and name. When no search result exists, callers substitute a
 * "--" placeholder destination instead.
 */
private fun buildDestination(
    search: SearchResult.LocationSearchResult,
): Destination = Destination.Builder()
    .setAddress(search.address)
    .setName(search.name)
    .build()

/**
 * Both summary fields are nullable, and a missing value reads as 0. With no travel time, the
 * arrival time is simply now.
 */
private fun buildSummaryEstimate(
    routeSummary: AcmeRouteSearchResponse.Route.Summary,
    isMetric: Boolean,
): TravelEstimate {
    val distanceText = formatDistance(max(0.0, routeSummary.lengthInMeters?.toDouble() ?: 0.0), isMetric)
    val timeInSeconds = routeSummary.travelTimeInSeconds ?: 0
    // Arrival is now plus the travel time, converted to epoch milliseconds. For example, 900 s
    // puts arrival 15 minutes ahead, and toEpochSecond drops the sub-second part of now before the
    // multiplication by 1000. The remaining-time field gets the same 900.
    return TravelEstimate.Builder(
        distanceText,
        DateTimeWithZone.create(
            ZonedDateTime.now().plusSeconds(timeInSeconds.toLong()).toEpochSecond() * 1000L,
            TimeZone.getDefault(),
        )
    ).setRemainingTimeSeconds(timeInSeconds.toLong())
        .build()
}

/**
 * Live counterpart of buildSummaryEstimate, fed from NavDataUpdate. Its fields are not nullable,
 * so only negative values need guarding.
 */
private fun buildRouteEstimate(
    navData: NavDataUpdate,
    isMetric: Boolean,
): TravelEstimate {
    val distanceText = formatDistance(max(0.0, navData.distanceInMeters.toDouble()), isMetric)
    // A negative travel time such as -30 is clamped to 0, which makes the arrival time now and the
    // remaining time zero.
    val travelTimeInSeconds = max(0, navData.travelTimeInSeconds)
    return TravelEstimate.Builder(
        distanceText,
        DateTimeWithZone.create(
            ZonedDateTime.now().plusSeconds(travelTimeInSeconds.toLong()).toEpochSecond() * 1000L,
            TimeZone.getDefault(),
        )
    ).setRemainingTimeSeconds(travelTimeInSeconds.toLong())
        .build()
}

/**
 * Builds a fresh template on each call. The click callbacks run later, when actions are tapped,
 * but onTripInfoAvailable runs synchronously during this build, and only for the routing states.
 */
internal fun buildNavigationTemplate(
    carContext: CarContext,
    isMetric: Boolean,
    navState: NavigatingState,
    targetActionState: TrackingState,
    onTripInfoAvailable: (Trip) -> Unit,
    onLocationActionClick: () -> Unit,
    onZoomInActionClick: () -> Unit,
    onZoomOutActionClick: () -> Unit,
    onSettingsActionClick: () -> Unit,
    onSearchActionClick: () -> Unit,
    onEndNavigationClick: () -> Unit,
): Template = createNavigationTemplate {

    // The pan action plus three map buttons. Each button logs the click and then delegates to its
    // callback, so this code holds no map state itself.
    setMapActionStrip {

        // Pan + zoom
        addPanAction()
        addAction {
            setIconRes(carContext, DrawableRes.location)
            setOnClick {
                Logger.log("Location action click")
                onLocationActionClick()
            }
        }
        addAction {
            setIconRes(carContext, DrawableRes.zoomIn)
            setOnClick {
                Logger.log("Zoom in action click")
                onZoomInActionClick()
            }
        }
        addAction {
            setIconRes(carContext, DrawableRes.zoomOut)
            setOnClick {
                Logger.log("Zoom out action click")
                onZoomOutActionClick()
            }
        }
    }

    // Main strip: two icon actions and one text action for ending navigation. The settings
    // callback is wired to the map-types icon.
    setActionStrip {
        addAction {
            setIconRes(carContext, DrawableRes.mapTypes)
            setOnClick {
                Logger.log("Map types action click")
                onSettingsActionClick()
            }
        }
        addAction {
            setIconRes(carContext, DrawableRes.search)
            setOnClick {
                Logger.log("Search action click")
                onSearchActionClick()
            }
        }
        addAction {
            setTitleText(buildCarText(carContext, AutoStrings.endNavigationLabel, StringResources.endNavigation))
            setOnClick {
                Logger.log("End navigation action click")
                onEndNavigationClick()
            }
        }
    }

    setBackgroundColor(CarColor.PRIMARY)

    // Pan-mode changes are only logged and no callback receives them.
    setPanModeListener { Logger.log("Pan mode change: $it") }

    Logger.log("Navigation state: $navState")

    // Arrived and Failed show a message panel and never report a Trip. The other four variants
    // share the routing path below.
    when (navState) {
        is ArrivedState -> {
            // The empty lambda leaves the arrival panel with just a title.
            setNavigationInfo(
                title = carContext.getString(AutoStrings.arrived),
            ) { }
        }
        is FailedState -> {
            setNavigationInfo(
                title = carContext.getString(StringResources.routeErrorTitle)
            ) {
                setText(carContext.getString(StringResources.routeErrorMessage))
                setImage(
                   CarIcon.Builder(
                       IconCompat.createWithResource(
                           carContext,
                           AutoDrawables.routeError,
                       )
                   ).build()
                )
            }
        }
        is LoadingState,
        is RerouteState,
        is RouteResponseState,
        is NavigationUpdate -> {
            // Each pass through this block calls onTripInfoAvailable exactly once, either with the
            // loading trip or with the full trip at the end.
            setRoutingNavigationInfo {
                val tripBuilder = Trip.Builder()

                // Loading and rerouting are both shown as loading, on the routing info and on the
                // trip alike.
                val isLoading =
                    navState is LoadingState || navState is RerouteState
                setLoading(isLoading)
                tripBuilder.setLoading(isLoading)

                // Only while loading is an empty loading trip built and reported here. Otherwise
                // trip stays null and the full trip is reported after the steps are added.
                val trip = if (isLoading) tripBuilder.build() else null
                trip?.let(onTripInfoAvailable)

                // The labelled return leaves only this lambda, so the template is still built, but
                // without steps or estimates.
                if (isLoading) return@setRoutingNavigationInfo

                if (navState is RouteResponseState) {
                    // If any link from response to route to summary is null, travelEstimate stays
                    // null. The destination, the trip step and the destination estimate are then
                    // skipped, but the current and next steps are still shown.
                    val travelEstimate = navState.routeResponse
                        ?.route
                        ?.summary
                        ?.let { routeSummary ->
                            buildSummaryEstimate(routeSummary, isMetric)
                        }
                    if (travelEstimate != null) {
                        val destAddress = navState.searchResult?.let {
                            buildDestination(it)
                        } ?: Destination.Builder()
                            .setAddress("--")
                            .setName("--")
                            .build()
                        // addDestination needs an estimate, which is why the destination is added
                        // only inside the null check.
                        tripBuilder.addDestination(destAddress, travelEstimate)
                    }
                    // The first instruction is the current step. With an empty list, neither the
                    // current road nor the current step is set.
                    navState.routeInstructions.firstOrNull()?.let { current ->
                        tripBuilder.setCurrentRoad(current.street)
                        travelEstimate?.let { tripBuilder.addStep(current.toStep(carContext), it) }
                        // In the ready state the distance shown comes from the first instruction's
                        // own routeOffsetInMeters. The update state below uses
                        // navDataUpdate.distanceToManeuverInMeters instead.
                        buildCurrentStep(
                            builder = this,
                            carContext = carContext,
                            isMetric = isMetric,
                            distanceInMeters = current.routeOffsetInMeters,
                            routeInstructions = current,
                        )
                    }
                    // The second instruction, if any, becomes the next step. A single-instruction
                    // list shows no next step.
                    navState.routeInstructions.getOrNull(1)?.let { next ->
                        buildNextStep(this, carContext, next)
                    }
                    travelEstimate?.let { setDestinationTravelEstimate { it } }
                }

                if (navState is NavigationUpdate) {
                    val instructions = navState.instructionsUpdate
                    // Unlike RouteResponseState, this estimate always exists. The destination, the
                    // trip step and the destination estimate are therefore always set whenever
                    // there are instructions.
                    val travelEstimate = buildRouteEstimate(navState.navDataUpdate, isMetric)
                    val destAddress = navState.searchResult?.let {
                        buildDestination(it)
                    } ?: Destination.Builder()
                        .setAddress("--")
                        .setName("--")
                        .build()
                    tripBuilder.addDestination(destAddress, travelEstimate)
                    // The current road and the trip step come from the same first instruction that
                    // feeds the on-screen current step.
                    instructions.instructions.firstOrNull()?.let { current ->
                        tripBuilder.setCurrentRoad(current.street)
                        tripBuilder.addStep(current.toStep(carContext), travelEstimate)
                        buildCurrentStep(
                            builder = this,
                            carContext = carContext,
                            isMetric = isMetric,
                            distanceInMeters = navState.navDataUpdate.distanceToManeuverInMeters.toLong(),
                            routeInstructions = current,
                        )
                    }
                    instructions.instructions.getOrNull(1)?.let { next ->
                        buildNextStep(this, carContext, next)
                    }
                    setDestinationTravelEstimate { travelEstimate }
                }

                // Reached only for RouteResponseState and NavigationUpdate, because the loading
                // states returned earlier.
                onTripInfoAvailable(tripBuilder.build())
            }
        }
    }
}
