/*
 * Drives a car-navigation screen: it turns navigation intents and destination picks into route
 * lookups, and merges the navigation engine's flows into one RadarScreenState stream plus route,
 * road-weather and map-location side streams. init starts six collectors on the given scope, and
 * all but the location collector act only while the current state is a NavigatingState, so engine
 * output that arrives while idle or previewing is dropped. Route lookups run in routeJob, which is
 * cancelled before each new lookup so only the latest request can emit. destinationResult and
 * mapLocation are shared mutable state read by the collectors and fetchers. A route lookup from
 * the map fails with a location error until mapLocation has been set by locationsFlow or
 * setMapLocation. Each successful route JSON is written to the file store under one key, which
 * hasSavedRoute checks and clearRoute deletes.
 */
package com.ralnovik.android.common.auto.presenter

import android.content.Context
import android.location.Geocoder
import android.location.Location
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.common.auto.repository.NavNotifManager
import com.ralnovik.android.common.auto.repository.NavigationEngineRepository
import com.ralnovik.android.common.auto.repository.toLocation
import com.ralnovik.android.myradar.forecast.model.units.MeasurementSystem
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.location.model.LocationRequestType
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.filestore.FileStore
import com.ralnovik.android.search.api.AcmeRouteSearchResponse
import com.ralnovik.android.search.model.SearchResult
import com.ralnovik.android.search.model.SearchResult.LocationSearchResult
import com.ralnovik.android.search.repository.LocationSearchRepository
import com.ralnovik.android.search.repository.RecentSearchRepository
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.util.getPlaceNameOrNull
import com.ralnovik.navigation.RouteState
import com.ralnovik.navigation.RoadWeatherUpdate
import com.ralnovik.navigation.model.RouteInstructions
import prefs.AutoPrefKeys
import app.navigation.route.NavLocation
import app.navigation.state.NavIntent
import app.navigation.state.RadarScreenState
import com.ralnovik.android.myradarpro.R.string as StringResources
import routesearch.RouteResult
import searchmapping.toSearchResultLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * Every coroutine this class starts is launched in the supplied scope, so its collectors live
 * exactly as long as that scope.
 */
class NavigationPresenter(
    private val context: Context,
    private val scope: CoroutineScope,
    private val locationSearchRepository: LocationSearchRepository,
    private val locationProvider: MyRadarLocationProvider,
    private val navigationEngine: NavigationEngineRepository,
    private val json: Json,
    private val prefRepository: PrefRepository,
    private val fileStore: FileStore,
    private val navNotifManager: NavNotifManager,
    private val recentSearchRepository: RecentSearchRepository,
    private val geocoder: Geocoder,
    private val analytics: Analytics
) {

    /**
     * Shown for NoRoute and RequestFailed results in fetchRoute.
     */
    private val routeErrorMessage: String = context.getString(StringResources.routeError)
    
    /**
     * Shown when the route service reports InvalidLocation, or when either the current map
     * location or the destination coordinates are missing.
     */
    val locationErrorMessage: String = context.getString(StringResources.locationError)

    /**
     * Has no replay or buffer, so a pair emitted while nothing is collecting is lost. fetchRoute
     * emits here only when the preview is skipped.
     */
    private val routeFlow = MutableSharedFlow<Pair<String, AcmeRouteSearchResponse>>()
    val sharedRouteFlow: SharedFlow<Pair<String, AcmeRouteSearchResponse>> = routeFlow.asSharedFlow()

    /**
     * A state flow keeps only the latest value and drops an emission equal to the current one.
     */
    private val navigationState = MutableStateFlow<RadarScreenState>(idleState)
    val navigationStateFlow: StateFlow<RadarScreenState> = navigationState.asStateFlow()

    /**
     * Has no replay, so subscribers see only updates forwarded after they start collecting.
     */
    private val roadWeatherFlow = MutableSharedFlow<RoadWeatherUpdate>()
    val sharedRoadWeatherFlow: SharedFlow<RoadWeatherUpdate> = roadWeatherFlow.asSharedFlow()
    /**
     * Has no replay. getMapLocation gives the last forwarded value to callers that start late.
     */
    private val mapLocationFlow = MutableSharedFlow<NavLocation>()
    val sharedMapLocationFlow: SharedFlow<NavLocation> = mapLocationFlow.asSharedFlow()

    /**
     * Mirrors the engine's calculatingStateFlow and starts at false. With WhileSubscribed, the
     * value stays false unless some collector is subscribed; the second collector in init keeps it
     * subscribed. A true value is treated as arrival.
     */
    private val arrivalFlow: StateFlow<Boolean> by lazy {
        navigationEngine.calculatingStateFlow.stateIn(scope, SharingStarted.WhileSubscribed(), false)
    }

    /**
     * Picks the metric or imperial label from the same preference that isMetric reads. It is
     * passed into search-result conversion in loadSearchRoute.
     */
    fun getNavigationLabel(): String {
        return (if (isMetric()) context.getString(StringResources.metricUnitLabel) else context.getString(StringResources.imperialUnitLabel))
    }

    init {
        scope.launch {
            // combine waits until both flows have emitted once, then emits a pair each time either
            // flow emits, reusing the latest value of the other.
            combine(
                navigationEngine.instructionsFlow,
                navigationEngine.navUpdatesFlow
            ) { instructionsUpdate, navDataUpdate ->
                Pair(instructionsUpdate, navDataUpdate)
            }.collect { (instructionsUpdate, navDataUpdate) ->
                Timber.d("navDataUpdate: ${navDataUpdate}\ninstructionsUpdate: $instructionsUpdate")
                // Once arrivalFlow is true, further updates are ignored so the instructions
                // notification is not shown again after arrival cancelled it.
                if (navigationStateFlow.value is RadarScreenState.NavigatingState && !arrivalFlow.value) {
                    navNotifManager.showInstructionsNotification(
                        instructionsUpdate,
                        navDataUpdate
                    )
                    // routeResponse and destinationResult are read when the update is built, so a
                    // destination cleared by cancelNavigation appears here as null.
                    val updatedNavState = RadarScreenState.NavigatingState.NavigationUpdate(
                        navigationEngine.routeResponse,
                        instructionsUpdate,
                        navDataUpdate,
                        destinationResult
                    )
                    Timber.d("setting radarScreenState to Navigation.NavigationUpdate")
                    navigationState.emit(updatedNavState)
                }
            }
        }
        scope.launch {
            arrivalFlow
                .collect { hasArrived ->
                    Timber.d("onArrival: $hasArrived")
                    // An arrival signal is ignored unless navigation is active, so a true value
                    // while idle or previewing does nothing.
                    if (navigationStateFlow.value is RadarScreenState.NavigatingState && hasArrived) {
                        navNotifManager.cancelNotification()
                        navigationState.emit(RadarScreenState.NavigatingState.ArrivedState)
                        analytics.sendEvent("car_trip_arrive")
                    }
                }
        }
        scope.launch {
            navigationEngine.routeStateFlow
                .collect { routeState ->
                Timber.d("routeLoadedFlow: $routeState")
                if (navigationStateFlow.value is RadarScreenState.NavigatingState) {
                    // Only NotLoaded and Loaded are handled here; any other route state leaves the
                    // screen state unchanged.
                    if (routeState is RouteState.NotLoaded) {
                        navNotifManager.cancelNotification()
                        navigationState.emit(RadarScreenState.NavigatingState.FailedState)
                    } else {
                        if (routeState is RouteState.Loaded) {
                            val routeInstructions: List<RouteInstructions> =
                                routeState.routeInstructions
                            val routeSearchResponse = navigationEngine.routeResponse
                            val firstInstruction = routeInstructions.firstOrNull()
                            // The route notification needs both a first instruction and a route
                            // summary, but RouteResponseState is emitted even when either is
                            // missing.
                            if (firstInstruction != null && routeSearchResponse != null) {
                                routeSearchResponse.route?.summary?.let { summary ->
                                    navNotifManager.showRouteNotification(
                                        firstInstruction,
                                        summary
                                    )
                                }
                            }
                            navigationState.emit(
                                RadarScreenState.NavigatingState.RouteResponseState(
                                    routeInstructions,
                                    routeSearchResponse,
                                    destinationResult
                                )
                            )
                        }
                    }
                }
            }

        }
        scope.launch {
            navigationEngine.weatherUpdatesFlow
                .collect { roadWeatherUpdate ->
                    Timber.d("roadWeatherFlow: $roadWeatherUpdate")
                    // Road-weather updates are forwarded only during navigation and never change
                    // navigationState.
                    if (navigationStateFlow.value is RadarScreenState.NavigatingState) {
                        roadWeatherFlow.emit(roadWeatherUpdate)
                    }
                }
        }
        scope.launch {
            navigationEngine.reroutingFlow
                .collect { isRerouting ->
                    Timber.d("rerouteFlow: $isRerouting")
                    // Reacts only to a true rerouting signal while navigating; false values and
                    // signals outside navigation are ignored.
                    if (navigationStateFlow.value !is RadarScreenState.NavigatingState || !isRerouting) {
                        return@collect
                    }
                    navNotifManager.cancelNotification()
                    navigationState.emit(RadarScreenState.NavigatingState.RerouteState)
                    analytics.sendEvent("car_trip_reroute")
                    // With a destination, a fresh location fix starts a reroute from it, and a
                    // failed fix ends in FailedState. Without a destination, navigation is
                    // cancelled and the screen returns to idle.
                    destinationResult?.let {
                        locationProvider.requestSingleLocationUpdateWithTimeout(LocationRequestType.Navigation).apply {
                            onSuccess { currentLocation ->
                                Timber.d("Rerouting, onLocationUpdate: $currentLocation")
                                fetchReroute(it, currentLocation)
                            }
                            onFailure { error ->
                                Timber.e(error, "Rerouting, unable to fetch location")
                                navigationState.emit(RadarScreenState.NavigatingState.FailedState)
                            }
                        }
                    } ?: run {
                        cancelNavigation()
                    }
                }
        }
        scope.launch {
            navigationEngine.locationsFlow
                .collect { navLocation ->
                    Timber.d("mapLocationUpdateFlow: $navLocation")
                    // Stored before emitting, so a subscriber that calls getMapLocation while
                    // handling this value already sees it.
                    setMapLocation(navLocation)
                    mapLocationFlow.emit(navLocation)
                }
        }
    }

    /**
     * Unlike fetchRoute, this starts from a live GPS fix with its heading and emits no
     * search-result states. Failures only clear the notification and leave the screen in
     * RerouteState.
     */
    private fun fetchReroute(destination: LocationSearchResult, currentLocation: Location) {
        // Bearing is in degrees and toInt truncates, so a bearing of 271.8 is sent as heading 271.
        val vehicleHeading = currentLocation.bearing.toInt()
        Timber.d("fetchReroute, currentLocation: $currentLocation, vehicleHeading: $vehicleHeading")
        // Cancelling the previous job keeps a stale reroute or preview request from emitting after
        // this one starts.
        routeJob?.cancel()
        routeJob = scope.launch {
            val destinationLocation = destination.location
            // A destination without coordinates cannot be routed to, so the reroute stops
            // silently.
            if (destinationLocation == null) {
                navNotifManager.cancelNotification()
                return@launch
            }
            val routeResponse = locationSearchRepository.getRoute(
                currentLocation,
                destinationLocation,
                vehicleHeading
            )
            when (routeResponse) {
                // All three failure results are treated the same: the notification is removed and
                // no new state is emitted.
                RouteResult.InvalidLocation, RouteResult.NoRoute, RouteResult.RequestFailed -> {
                    navNotifManager.cancelNotification()
                    return@launch
                }

                is RouteResult.Success -> {
                    val routeJson = routeResponse.routeJson
                    val routeSearchResponse: AcmeRouteSearchResponse =
                        json.decodeFromString(AcmeRouteSearchResponse.serializer(), routeJson)
                    Timber.d("Updating route data payload")
                    // The new route JSON overwrites the saved one before the engine loads it.
                    fileStore.put(PrefKeys.routeWxRouteData, routeJson)
                    // This is a child of scope, not of routeJob, so a later routeJob cancel does
                    // not stop a load that has already started. No simulation flag is passed here.
                    scope.launch(Dispatchers.Default) {
                        navigationEngine.loadRoute(
                            routeJson,
                            routeSearchResponse
                        )
                    }
                }
            }
        }

    }

    fun isMetric() = MeasurementSystem.isMetric(prefRepository)

    /**
     * When shouldSkipPreview is true, the Loading and Centered preview states are skipped and the
     * route goes to routeFlow instead. Error results still emit ErrorState.
     */
    private fun fetchRoute(destination: LocationSearchResult, shouldSkipPreview: Boolean = false) {
        Timber.d("fetchRoute, shouldSkipPreview: $shouldSkipPreview")

        routeJob?.cancel()
        routeJob = scope.launch {
            if (!shouldSkipPreview) navigationState.emit(
                RadarScreenState.SearchResultState.LoadingState(
                    destination
                )
            )
            // The result is null when either mapLocation or the destination's coordinates are
            // missing, and that case reaches the null branch below.
            val routeResponse = mapLocation?.let { currentLocation ->
                destination.location?.let { destinationLocation ->
                    locationSearchRepository.getRoute(
                        currentLocation.toLocation(),
                        destinationLocation
                    )
                }
            }
            when (routeResponse) {
                RouteResult.InvalidLocation -> {
                    navigationState.emit(RadarScreenState.SearchResultState.ErrorState(destination, locationErrorMessage))
                }
                RouteResult.NoRoute, RouteResult.RequestFailed -> {
                    navigationState.emit(RadarScreenState.SearchResultState.ErrorState(destination, routeErrorMessage))
                }
                is RouteResult.Success -> {
                    val routeJson = routeResponse.routeJson
                    val routeSearchResponse: AcmeRouteSearchResponse =
                        json.decodeFromString(AcmeRouteSearchResponse.serializer(), routeJson)
                    Timber.d("Updating route data payload")
                    fileStore.put(PrefKeys.routeWxRouteData, routeJson)
                    // Skipping the preview hands the route to routeFlow subscribers to start
                    // directly. Otherwise CenteredState shows the route for the user to confirm.
                    if (shouldSkipPreview) routeFlow.emit(Pair(routeJson, routeSearchResponse))
                    else navigationState.emit(
                        RadarScreenState.SearchResultState.CenteredState(
                            destination,
                            routeSearchResponse,
                            routeJson
                        )
                    )
                }

                null -> {
                    navigationState.emit(RadarScreenState.SearchResultState.ErrorState(destination, locationErrorMessage))
                }
            }
        }
    }

    /**
     * Written by the locationsFlow collector and by setMapLocation; fetchRoute uses it as the
     * route origin.
     */
    private var mapLocation: NavLocation? = null

    fun getMapLocation(): NavLocation? = mapLocation
    /**
     * Unlike fetchRoute's parameter of the same name, this field only affects whether
     * onRouteClicked runs a simulation.
     */
    private var shouldSkipPreview = false

    /**
     * Holds the current route or reroute lookup so the next lookup can cancel it.
     */
    private var routeJob: Job? = null
    /**
     * The destination of the active or pending trip. It is attached to emitted navigation states
     * and used for rerouting, and cleared by cancelNavigation.
     */
    private var destinationResult: SearchResult.LocationSearchResult? = null

    fun hasSavedRoute(): Boolean {
        return fileStore.exists(PrefKeys.routeWxRouteData)
    }

    /**
     * For coordinates 40.0 and -75.0, coordinateRef is "40.0, -75.0". It serves as the result's id
     * and, when the geocoder finds no place name, as its display name.
     */
    fun loadCoordinateRoute(location: NavIntent.CoordinateIntent) {
        scope.launch {
            val coordinateRef = "${location.location.latitude}, ${location.location.longitude}"
            val placeName = location.location.getPlaceNameOrNull(geocoder, true) ?: coordinateRef
            val result = SearchResult.LocationSearchResult(
                coordinateRef,
                placeName,
                placeName,
                Location(location.location),
                coordinateRef
            )

            // Set before fetchRoute so the route and navigation states that follow carry this
            // destination.
            destinationResult = result
            recentSearchRepository.updateRecentSearches(result)
            fetchRoute(result, true)
        }
    }

    /**
     * Searches the query text, takes the first hit as the destination and fetches its route
     * without a preview. Each failure path emits FailedState.
     */
    fun loadSearchRoute(navIntent: NavIntent.SearchIntent) {
        Timber.d("onNavIntent, queryString: ${navIntent.queryString}")
        scope.launch {
            locationSearchRepository.placeNameSearch(
                navIntent.queryString,
                false
            ).fold(
                onSuccess = { searchResults ->
                    Timber.d("onNavIntent, searchResults: $searchResults")

                    if (searchResults.isEmpty()) {
                        // No search hits ends the request in FailedState, and no route lookup
                        // runs.
                        navigationState.emit(RadarScreenState.NavigatingState.FailedState)
                        return@launch
                    } else {
                        // Only the first hit is used; it is converted with the current unit
                        // system, its label and the original query.
                        searchResults.firstOrNull()?.let { searchResult ->
                            searchResult.toSearchResultLocation(
                                isMetric(),
                                getNavigationLabel(),
                                navIntent.queryString
                            )
                        }
                    }
                        ?.let { locationResult ->
                            destinationResult = locationResult
                            recentSearchRepository.updateRecentSearches(locationResult)
                            fetchRoute(locationResult, true)
                        }
                        ?: run {
                            // Reached when the first hit cannot be converted into a location
                            // result.
                            Timber.w("Search result is null")
                            navigationState.emit(RadarScreenState.NavigatingState.FailedState)
                        }
                },
                onFailure = { error ->
                    Timber.e(error, "Failed to search for query: ${navIntent.queryString}")
                    navigationState.emit(RadarScreenState.NavigatingState.FailedState)
                }
            )
        }
    }

    /**
     * NotNav intents are ignored. For the others, LoadingState is set at once, before the
     * asynchronous search or geocoding starts.
     */
    fun onNavIntent(navIntent: NavIntent) {
        Timber.d("onNavIntent, navIntent: $navIntent")

        if (navIntent is NavIntent.NotNav) return
        // tryEmit on a MutableStateFlow always succeeds, so this non-suspending function can
        // update the state directly.
        navigationState.tryEmit(RadarScreenState.NavigatingState.LoadingState)
        when (navIntent) {
            is NavIntent.SearchIntent -> loadSearchRoute(navIntent)
            is NavIntent.CoordinateIntent -> loadCoordinateRoute(navIntent)
            else -> Unit
        }
    }

    fun onRouteClicked(routeJson: String, acmeRouteSearchResponse: AcmeRouteSearchResponse) {
        Timber.d("onRouteClicked")

        navigationState.tryEmit(RadarScreenState.NavigatingState.LoadingState)
        analytics.sendEvent("car_trip_start")
        val persistedSimulateState = prefRepository.getBoolean(AutoPrefKeys.simulateNavigation, false)
        // A simulation runs when the stored preference enables it or when the preview was skipped
        // through setShouldSkipPreview.
        val shouldDoSimulation = persistedSimulateState || shouldSkipPreview
        scope.launch(Dispatchers.Default) {
            // Both calls run in order inside one coroutine, so the old route stops before the new
            // one loads.
            navigationEngine.stopNavigating()
            navigationEngine.loadRoute(
                routeJson,
                acmeRouteSearchResponse,
                shouldDoSimulation
            )
        }
    }

    fun setDestinationLocationResult(locationSearchResult: LocationSearchResult) {
        Timber.d("setDestinationLocationResult")
        destinationResult = locationSearchResult
        analytics.sendEvent("car_trip_preview")
        // Uses the default shouldSkipPreview of false, so a preview with Loading and Centered
        // states is shown.
        fetchRoute(locationSearchResult)
    }

    fun setMapLocation(newMapCenter: NavLocation) {
        mapLocation = newMapCenter
    }

    fun setShouldSkipPreview(shouldSkipPreview: Boolean) {
        this.shouldSkipPreview = shouldSkipPreview
    }

    /**
     * Clearing destinationResult also means a reroute signal arriving afterwards cancels
     * navigation instead of fetching a new route.
     */
    fun cancelNavigation() {
        Timber.d("cancelNavigation")

        navNotifManager.cancelNotification()
        navigationState.tryEmit(idleState)
        analytics.sendEvent("car_trip_stop")
        destinationResult = null
        // stopNavigating runs asynchronously on the Default dispatcher, after the state has
        // already returned to idle.
        this.scope.launch(Dispatchers.Default) {
            navigationEngine.stopNavigating()
        }
    }

    /**
     * Leaves navigationState unchanged. hasSavedRoute returns false only after the launched
     * removal has run.
     */
    fun clearRoute() {
        Timber.d("clearRoute")
        navNotifManager.cancelNotification()
        analytics.sendEvent("car_clear_route")
        scope.launch { fileStore.remove(PrefKeys.routeWxRouteData) }
    }

    companion object {
        /**
         * The state the presenter starts in and returns to on cancel.
         */
        val idleState = RadarScreenState.IdleState
    }

}
