/*
 * Drives the car map screen: it shows one of three templates (plain map, route preview or
 * turn-by-turn navigation), chosen from the navigation presenter's current state. Coroutines tied
 * to the screen lifecycle watch the presenter's state, tracking-state, route, map-location and
 * road-weather flows, and either call invalidate or act on the map right away. Starting and ending
 * a trip is mirrored in three places: the presenter, the host's NavigationManager and the map. The
 * navigationActive flag records whether the host has been told a trip started, and it gates trip
 * updates, map centering and the map template. The navigationManager property is declared above
 * the init block, so its callback is registered before any collector is launched.
 */
package com.ralnovik.android.common.auto.screen

import android.content.pm.PackageManager
import android.text.SpannableString
import android.text.Spanned
import androidx.activity.OnBackPressedCallback
import androidx.car.app.CarContext
import androidx.car.app.CarToast
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarSpan
import androidx.car.app.model.CarText
import androidx.car.app.model.DistanceSpan
import androidx.car.app.model.Template
import androidx.car.app.navigation.NavigationManager
import androidx.car.app.navigation.NavigationManagerCallback
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withCreated
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.auto.AaEventsMediator
import com.ralnovik.android.myradarpro.R.string as AutoStrings
import com.ralnovik.android.common.auto.presenter.AnimationPauser
import com.ralnovik.android.common.auto.presenter.LocationSearchPresenter
import com.ralnovik.android.common.auto.presenter.LocationUpdatesPresenter
import com.ralnovik.android.common.auto.presenter.NavigationPresenter
import com.ralnovik.android.common.auto.presenter.TargetBtnPresenter
import com.ralnovik.android.common.auto.repository.toLocation
import com.ralnovik.android.common.auto.tectonic.AutoTectonicMap
import com.ralnovik.android.common.auto.template.formatDistance
import com.ralnovik.android.common.auto.template.buildMapTemplate
import com.ralnovik.android.common.auto.template.buildNavigationTemplate
import com.ralnovik.android.common.auto.template.buildRoutePreviewTemplate
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.forecast.model.units.MeasurementSystem
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.search.api.AcmeRouteSearchResponse
import com.ralnovik.android.search.model.SearchResult
import com.ralnovik.navigation.RoadWeatherUpdate
import com.ralnovik.android.myradarpro.R.string as StringResources
import car.buildAlert
import car.show
import app.navigation.state.RadarScreenState
import app.navigation.state.TrackingState
import kotlinx.coroutines.launch
import logging.Logger
import prefs.AutoPrefKeys

/**
 * All collaborators are injected. The screen keeps little state of its own: the navigationActive
 * flag and some lazily resolved labels.
 */
class RadarScreen(
    carContext: CarContext,
    private val autoMap: AutoTectonicMap,
    private val prefRepository: PrefRepository,
    private val radarPresenter: AnimationPauser,
    private val navigationPresenter: NavigationPresenter,
    private val locationUpdatesPresenter: LocationUpdatesPresenter,
    private val locationSearchPresenter: LocationSearchPresenter,
    private val targetBtnPresenter: TargetBtnPresenter,
    private val billing: MyRadarBilling,
    private val aaEventsMediator: AaEventsMediator,
    private val analytics: Analytics
) : Screen(carContext) {
    /**
     * Set to true only in startNavigation. Cleared in endNavigation and in the host's
     * onStopNavigation callback. It can differ from the presenter state, which may already be
     * NavigatingState before the host is told.
     */
    private var navigationActive = false

    /**
     * Resolved on first read, which in this class is the first road weather alert. Later alerts
     * reuse the same string.
     */
    private val okLabel: String by lazy { RadarScreenOkString(carContext)() }

    private val dismissLabel: String by lazy { RadarScreenDismissLabel(carContext)() }

    private val endRouteLabel: String by lazy { RadarScreenEndRouteLabel(carContext)() }

    private val arrivedLabel: String by lazy { RadarScreenArrivedLabel(carContext)() }

    /* Button actions defined in the MapNavTemplate */
    private val locationActionClick: () -> Unit = {
        navigationPresenter.getMapLocation().let { lastNavLocation ->
            if (lastNavLocation == null) {
                // With no known map location, the user only gets a toast. The map and the target
                // button are left as they are.
                CarToast.makeText(
                    carContext,
                    StringResources.locationUnavailable,
                    CarToast.LENGTH_SHORT
                ).show()
            } else {
                autoMap.centerOnLocation(lastNavLocation.toLocation())
                // The target presenter is told about the click only after the map has been
                // centered.
                targetBtnPresenter.onLocationActionClicked()

                // The tracking state is read after the click has been reported, so the zoom
                // decision sees whatever that call left behind.
                val currentTarget = targetBtnPresenter.targetActions.value
                if (currentTarget.isParameterized) {
                    // Only a parameterized target forces zoom level 15. Other targets keep the
                    // current zoom.
                    autoMap.setZoom(15f)
                }
            }
        }
    }

    /**
     * Zooming animates in idle and route preview states but jumps without animation while
     * navigating. For example, zoom in during NavigatingState gives zoomIn(false).
     */
    private val zoomInActionClick: () -> Unit = {
        val shouldUseAnimation = navigationPresenter.navigationStateFlow.value !is RadarScreenState.NavigatingState
        autoMap.zoomIn(shouldUseAnimation)
    }

    private val zoomOutActionClick: () -> Unit = {
        val shouldUseAnimation = navigationPresenter.navigationStateFlow.value !is RadarScreenState.NavigatingState
        autoMap.zoomOut(shouldUseAnimation)
    }

    /**
     * Settings returns no result, so a plain push is enough.
     */
    private val settingsActionClick: () -> Unit = {
        screenManager.push(SettingsScreen(carContext, prefRepository, analytics))
    }

    private val searchActionClick: () -> Unit = {
        // The chosen place comes back as the search screen's result and is previewed as a route.
        screenManager.pushForResult(SearchScreen(carContext, locationSearchPresenter, analytics)) { result ->
            if (result is SearchResult.LocationSearchResult) {
                // Only location results lead to a route preview. A null result from a cancelled
                // search, or any other result type, is ignored.
                navigationPresenter.setDestinationLocationResult(result)
            }
        }
    }

    /**
     * Logs a screen view each time the idle template is built, so every invalidate while idle
     * counts as one more view.
     */
    private val mapTemplateBuilder: (TrackingState) -> Template = { targetActionState: TrackingState ->
        analytics.trackScreenView("Car Map")

        buildMapTemplate(
            carContext = carContext,
            isNavigating = navigationActive,
            isClearRouteVisible = navigationPresenter.hasSavedRoute(),
            targetActionState = targetActionState,
            onLocationActionClick = locationActionClick,
            onZoomInActionClick = zoomInActionClick,
            onZoomOutActionClick = zoomOutActionClick,
            onSettingsActionClick = settingsActionClick,
            onSearchActionClick = searchActionClick,
            onClearRouteClicked = {
                navigationPresenter.clearRoute()
                invalidate()
            },
            onStopRadarAnimationClick = {
                radarPresenter.pauseAnimation()
                invalidate()
            },
            onStartRadarAnimationClick = {
                radarPresenter.resumeAnimation()
                invalidate()
            },
        )
    }

    /**
     * The start button's callback uses the tracking state captured when this template was built,
     * not the value at the moment of the tap.
     */
    private val routePreviewTemplateBuilder: (RadarScreenState.SearchResultState, TrackingState) -> Template =
        { radarScreenState, targetActionState ->
            buildRoutePreviewTemplate(
                radarScreenState,
                targetActionState,
                carContext,
                isMetricUnits,
                locationActionClick,
                zoomInActionClick,
                zoomOutActionClick,
                settingsActionClick,
                searchActionClick,
            ) { routeJson, searchResponse ->
                startNavigation(routeJson, searchResponse, targetActionState)
            }
        }

    /**
     * Ending from this template goes through endNavigation, which also notifies the host and
     * resets the map.
     */
    private val navigationTemplateBuilder: (RadarScreenState.NavigatingState, TrackingState) -> Template =
        { radarScreenState, targetActionState ->
            buildNavigationTemplate(
                carContext,
                isMetricUnits,
                radarScreenState,
                targetActionState,
                onTripInfoAvailable = { trip ->
                    // Trip info reaches the host only while navigation is active.
                    if (navigationActive) navigationManager.updateTrip(trip)
                },
                onLocationActionClick = locationActionClick,
                onZoomInActionClick = zoomInActionClick,
                onZoomOutActionClick = zoomOutActionClick,
                onSettingsActionClick = settingsActionClick,
                onSearchActionClick = searchActionClick,
                onEndNavigationClick = { endNavigation() },
            )
        }

    /**
     * The callback is registered once, when the screen is constructed, and stays for the screen's
     * lifetime.
     */
    private val navigationManager = carContext.getCarService(NavigationManager::class.java).apply {
        setNavigationManagerCallback(
            object : NavigationManagerCallback {
                override fun onAutoDriveEnabled() {
                    super.onAutoDriveEnabled()
                    Logger.instance.log("onAutoDriveEnabled")

                    // In auto-drive mode the presenter is told to skip the route preview.
                    navigationPresenter.setShouldSkipPreview(true)
                }

                override fun onStopNavigation() {
                    Logger.instance.log("onStopNavigation")
                    // The flag is cleared even when no trip is in progress. The presenter and the
                    // map are reset only if the state is still NavigatingState.
                    navigationActive = false

                    val currentState = navigationPresenter.navigationStateFlow.value
                    if (currentState is RadarScreenState.NavigatingState) {
                        Logger.instance.logWarning("stopping navigation")

                        // Unlike endNavigation, this host-started stop does not call
                        // navigationEnded.
                        navigationPresenter.cancelNavigation()
                        autoMap.endNavigation()
                    }
                }
            }
        )
    }

    /**
     * Collectors are launched before setupMap starts the map. Each collector runs only inside its
     * lifecycle window: RESUMED for most, STARTED for the map updates in setupMap.
     */
    init {
        setMarker("RadarScreen")
        collectRadarScreenState()
        collectRoadWeatherUpdates()
        collectMapLocationUpdates()
        collectStartNavigationEvents()
        collectTargetActionStateUpdates()
        setupMap()
        registerBackHandler()
        displayMapAttributionOnCreate()
        setupLocationUpdatesPresenter()
        registerLifecycleObserver()
    }

    /**
     * Recenters the map on each location only while navigationActive. setupMap collects the same
     * flow separately for the map's own updates.
     */
    private fun collectMapLocationUpdates() {
        Logger.instance.log("collectMapLocationUpdates")

        lifecycleScope.launch {
            navigationPresenter.sharedMapLocationFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect { location ->
                    if (navigationActive) {
                        autoMap.centerOnLocation(location.toLocation())
                    }
                }
        }
    }

    /**
     * Any state emission triggers invalidate. The host then calls onGetTemplate, which picks the
     * template from the latest state.
     */
    private fun collectRadarScreenState() {
        Logger.instance.log("collectRadarScreenState")

        lifecycleScope.launch {
            navigationPresenter.navigationStateFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect { invalidate() }
        }
    }

    /**
     * Each road weather update received while the screen is resumed shows its own alert.
     */
    private fun collectRoadWeatherUpdates() {
        Logger.instance.log("collectRoadWeatherUpdates")

        lifecycleScope.launch {
            navigationPresenter.sharedRoadWeatherFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect { roadWeatherUpdate -> showRoadWeatherUpdateAlert(roadWeatherUpdate) }
        }
    }

    /**
     * Route events start navigation with the tracking state current when the event is collected.
     * This differs from the preview button, which uses the state captured at build time.
     */
    private fun collectStartNavigationEvents() {
        Logger.instance.log("collectStartNavigationEvents")

        lifecycleScope.launch {
            navigationPresenter.sharedRouteFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect { (address, searchResponse) ->
                    startNavigation(address, searchResponse, targetBtnPresenter.targetActions.value)
                }
        }
    }

    private fun collectTargetActionStateUpdates() {
        Logger.instance.log("collectTargetActionStateUpdates")

        // Tracking-state changes rebuild the template, because every builder receives that state.
        lifecycleScope.launch { targetBtnPresenter.targetActions.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED).collect { invalidate() } }
    }

    /**
     * withCreated runs its block once, as soon as the lifecycle reaches at least CREATED, so the
     * attribution toast is shown once per screen instance.
     */
    private fun displayMapAttributionOnCreate() {
        Logger.instance.log("displayMapAttributionOnCreate")

        lifecycleScope.launch {
            lifecycle.withCreated {
                CarToast.makeText(
                    carContext,
                    carContext.getString(AutoStrings.mapAttribution),
                    CarToast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * If the screen is destroyed during a trip, endNavigation notifies the host and resets the
     * presenter and the map. Without this, the host would still consider navigation active.
     */
    private fun registerLifecycleObserver() {
        lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    val isNavigating = navigationPresenter.navigationStateFlow.value is RadarScreenState.NavigatingState
                    if (isNavigating) {
                        endNavigation()
                    }
                }
            }
        )
    }

    /**
     * Read from preferences on every access, so a unit change applies at the next template build
     * or alert.
     */
    private val isMetricUnits: Boolean
        get() = MeasurementSystem.isMetric(prefRepository)

    /**
     * Order of steps: presenter first, then the host, then the map, then the flag. This path calls
     * navigationManager.navigationEnded, which onStopNavigation does not.
     */
    private fun endNavigation() {
        Logger.instance.log("onEndNavigation")

        navigationPresenter.cancelNavigation()
        navigationManager.navigationEnded()
        autoMap.endNavigation()
        navigationActive = false
    }

    /**
     * The callback is enabled and owned by this screen, so it handles every back press while the
     * screen is active. Only in SearchResultState does it change anything, by cancelling the
     * preview and resetting the map.
     */
    private fun registerBackHandler() {
        Logger.instance.log("setupBackHandlerCallback")

        carContext.onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    Logger.instance.log("handleOnBackPressed")

                    if (navigationPresenter.navigationStateFlow.value is RadarScreenState.SearchResultState) {
                        navigationPresenter.cancelNavigation()
                        autoMap.endNavigation()
                    }
                }
            }
        )
    }

    private fun setupLocationUpdatesPresenter() {
        Logger.instance.log("setupLocationUpdatesPresenter")

        // repeatOnLifecycle restarts the error collection each time the screen resumes. Each
        // message is shown as a long toast.
        lifecycleScope.launch { lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                locationUpdatesPresenter.locationErrorFlow().collect { message ->
                    CarToast.makeText(carContext, message, CarToast.LENGTH_LONG).show()
                }
            } }
    }

    private fun setupMap() {
        Logger.instance.log("setupMap")

        // Radar animation starts paused; the map template offers start and stop buttons for it.
        radarPresenter.pauseAnimation()
        autoMap.start(lifecycle)
        // Map updates run from STARTED, a wider window than the RESUMED-only collectors above.
        // Each map location is applied with the target button's tracking state as it stands then.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                navigationPresenter.sharedMapLocationFlow.collect { location ->
                    autoMap.updateWithNavLocation(location, targetBtnPresenter.targetActions.value)
                }
            }
        }
    }

    private fun showRoadWeatherUpdateAlert(roadWeatherUpdate: RoadWeatherUpdate) {
        Logger.instance.log("showRoadWeatherUpdateAlert $roadWeatherUpdate")

        // The distance is formatted in the user's current unit system before being wrapped in a
        // span.
        val distance = formatDistance(roadWeatherUpdate.distance, isMetricUnits)

        // The blank run after "In" holds the distance span
        val countdownText = SpannableString("In     ")
        val span: CarSpan = DistanceSpan.create(distance)
        // "In " takes indices 0 to 2, so the span covers index 3 alone: the first blank after the
        // space, where the host draws the distance.
        countdownText.setSpan(span, 3, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        // The subtitle is the string resource id returned by toPrecipCode for this update's
        // weather.
        val preciptString = carContext.getString(toPrecipCode(roadWeatherUpdate.weather))

        val alert = buildAlert(100, countdownText, 10000L) {
            setSubtitle(CarText.create(preciptString))
            addAction(
                Action.Builder()
                    .setTitle(okLabel)
                    .setOnClickListener { }
                    .build()
            )
        }
        alert.show(carContext)
    }

    /**
     * The presenter is told about the route first, then the host, then the flag is set. These
     * three steps run even when no map location is known.
     */
    private fun startNavigation(
        address: String,
        searchResponse: AcmeRouteSearchResponse,
        trackingState: TrackingState
    ) {
        Logger.instance.log("startNavigation")

        navigationPresenter.onRouteClicked(address, searchResponse)

        navigationManager.navigationStarted()
        navigationActive = true

        val lastNavLocation = navigationPresenter.getMapLocation()
        if (lastNavLocation != null) {
            // The map enters navigation mode only when a last location exists. Otherwise the
            // failure is only logged and the map stays as it was.
            autoMap.startNavigation(lastNavLocation, trackingState)
        } else {
            Logger.instance.log("startNavigation, lastNavLocation is null")
        }
    }

    override fun onGetTemplate(): Template {
        // Both values are read once per build, so the counter check and the chosen template see
        // the same snapshot.
        val radarScreenState = navigationPresenter.navigationStateFlow.value
        val targetActionState = targetBtnPresenter.targetActions.value

        Logger.instance.log("onGetTemplate, radarScreenState: $radarScreenState")

        // The counter grows on every build in CenteredState, not once per route. It is skipped for
        // users with the ROUTECAST entitlement and on automotive OS devices. For example, three
        // rebuilds while centered take a stored 0 to 3.
        if (radarScreenState is RadarScreenState.SearchResultState.CenteredState) {
            val hasAutoFeature = carContext.packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)
            if (!billing.hasEntitlement(Entitlement.ROUTECAST) && !hasAutoFeature) {
                val routeCastCount = prefRepository.getInt(AutoPrefKeys.aaRouteCastCount, 0)
                prefRepository.putInt(AutoPrefKeys.aaRouteCastCount, routeCastCount + 1)
            }
        }

        // This when has no else branch, so it only compiles while these three cases cover every
        // RadarScreenState.
        return when (radarScreenState) {
            is RadarScreenState.IdleState -> {
                mapTemplateBuilder(targetActionState)
            }
            is RadarScreenState.SearchResultState -> {
                routePreviewTemplateBuilder(radarScreenState, targetActionState)
            }
            is RadarScreenState.NavigatingState -> {
                navigationTemplateBuilder(radarScreenState, targetActionState)
            }
        }
    }

    companion object
}
